package cz.mitalor.oriflamebackend.api.error

/**
 * SiteCore related error
 */
class SiteCoreError: Throwable()
