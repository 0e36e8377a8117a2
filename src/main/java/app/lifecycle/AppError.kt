package app.lifecycle

/**
 * A failure passed to the second branch of a DualConsumer.
 */
interface AppError
