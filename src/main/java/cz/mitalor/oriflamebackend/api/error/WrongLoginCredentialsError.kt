package cz.mitalor.oriflamebackend.api.error

/**
 * Error during login.
 */
class WrongLoginCredentialsError: Exception()
