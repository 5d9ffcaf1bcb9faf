package org.elroro.exts

import retrofit2.HttpException

/**
 * Helper to get [String] error content from [HttpException]
 */
internal fun HttpException.getErrorString() = this.response()?.errorBody()?.string()
