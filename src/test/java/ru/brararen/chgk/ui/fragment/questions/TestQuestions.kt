/*
 * Fixtures shared by the question UI tests. Every text block of fatQuestion carries its id, so a
 * test can tell cards apart by "Question N" or "Answer N". NoImages goes with lists built only
 * from such questions.
 */
package ru.brararen.chgk.ui.fragment.questions

import ru.brararen.chgk.data.image.ImageLoader
import ru.brararen.chgk.data.image.ImageRequest
import ru.brararen.chgk.data.image.LoadState
import ru.brararen.chgk.data.image.RequestCreator
import ru.brararen.chgk.db.model.Description
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.error.FatQuestion

/** A parsed question whose blocks are plain texts. */
fun fatQuestion(id: Long) = FatQuestion(
    Question(id = id, question = "Question $id"),
    "Cup. Final.",
    listOf(Description("  Question $id")),
    listOf(Description("  Answer $id")),
    emptyList(),
    listOf(Description("  Comment $id")),
    listOf(Description("  http://example.org/$id")),
    emptyList()
)

/** For lists whose questions have no images: any image request is a test failure. */
class NoImages : ImageLoader() {
    // The error names the requested path, so a failing test shows which image was asked for.
    override fun createRequest(path: String, stateListener: (ImageRequest, LoadState) -> Unit): RequestCreator =
        throw AssertionError("no image expected: $path")
}
