/*
 * Pairs a status and progress value with a main and a backup result URL.
 */
package com.zaltatro.composesinger.vo

data class SynthetizeResult(
    val status: Int,
    val progress: Int,
    val synthetize_url: String,
    val synthetize_backup_url: String
)
