package ru.brararen.chgk.ui.fragment.questions.widget.pool

abstract class ViewPool<T> {

    /**
     * Keyed by the object itself, so pooled objects need distinct equals/hashCode; entries are
     * never removed, so the pool only grows.
     */
    private val inUse = HashMap<T, Boolean>()

    /**
     * Returns a pooled object that is not in use, creating a new one when all are taken.
     */
    fun acquire(): T {
        for (entry in inUse.entries) {
            if (!entry.value) {
                entry.setValue(true)
                return entry.key
            }
        }

        val created = create()
        inUse[created] = true
        return created
    }

    /**
     * Marks every pooled object as free again.
     */
    fun release() {
        for (entry in inUse.entries) {
            entry.setValue(false)
        }
    }

    protected abstract fun create(): T

}
