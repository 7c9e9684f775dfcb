/*
 * Exception with a numeric code and a message, kept alongside its cause.
 */
package me.hgj.jetpackmvvm.network

class AppException(var errCode: Int, var errorMsg: String, cause: Throwable? = null) : Exception(errorMsg, cause)
