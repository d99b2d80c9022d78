/*
 * Pairs nullable data with a nullable error; LookRepository never sets both at once.
 */
package com.tallavia.makeupwizard.data.repositories

class DomainResult<D, E>(val data: D?, val error: E?)
