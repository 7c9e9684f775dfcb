package com.landarix.hnxy.data.base

/**
 * Base of the request bodies sent as JSON.
 */
open class ReqBaseBean
