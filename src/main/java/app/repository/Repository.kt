package app.repository

/**
 * description: repository
 */
open class Repository
