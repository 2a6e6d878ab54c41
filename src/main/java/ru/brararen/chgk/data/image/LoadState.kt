package ru.brararen.chgk.data.image

/**
 * The lifecycle states an ImageRequest moves through and reports to its listener.
 */
enum class LoadState {
    NONE, STARTED, RUNNING, PAUSED, COMPLETED, CANCELED
}
