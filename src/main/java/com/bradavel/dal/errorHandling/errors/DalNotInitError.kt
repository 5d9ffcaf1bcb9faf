/*
 * A Throwable with a fixed message that signals the DAL is uninitialized.
 */
package com.bradavel.dal.errorHandling.errors

class DalNotInitError : Throwable("DAL has not been initialized")
