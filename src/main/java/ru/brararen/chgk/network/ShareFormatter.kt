/*
 * Builds plain text for sharing a question, with Russian section headings. The scope picks the
 * parts. QUESTION gives the question blocks and the tour name. ANSWER gives the answer blocks with
 * optional comment, pass-criteria, source and author sections. ALL gives both, separated by blank
 * lines. appendBlocks puts each block on its own line, shows an image as its built URL, and wraps
 * a handout between start and end markers.
 */
package ru.brararen.chgk.network

import ru.brararen.chgk.data.image.ImageUrls
import ru.brararen.chgk.db.model.Description
import ru.brararen.chgk.db.model.Link
import ru.brararen.chgk.db.model.QuestionScope
import ru.brararen.chgk.db.model.TextValue
import ru.brararen.chgk.db.model.Title
import ru.brararen.chgk.error.FatQuestion

class ShareFormatter {

    fun format(fatQuestion: FatQuestion, shareType: QuestionScope): String {
        val sb = StringBuilder()
        // The question part appears for every scope except ANSWER.
        if (shareType != QuestionScope.ANSWER) {
            sb.append("  Вопрос:")
            appendBlocks(fatQuestion.questionBlocks, sb)
            sb.append("\n\n").append("  *********")
            sb.append("\n").append("  ").append(fatQuestion.tourName)
        }
        // The separator is added only for ALL, so QUESTION output ends right after the tour name.
        if (shareType == QuestionScope.ALL) {
            sb.append("\n\n\n")
        }
        if (shareType != QuestionScope.QUESTION) {
            sb.append("  Ответ:")
            appendBlocks(fatQuestion.answerBlocks, sb)
            // Optional sections are added only when they have blocks, so no empty headings appear.
            // The answer heading, by contrast, is added even when there are no answer blocks.
            if (fatQuestion.commentBlocks.isNotEmpty()) {
                sb.append("\n\n").append("  Комментарий:")
                appendBlocks(fatQuestion.commentBlocks, sb)
            }
            if (fatQuestion.passCriteriaBlocks.isNotEmpty()) {
                sb.append("\n\n").append("  Зачет:")
                appendBlocks(fatQuestion.passCriteriaBlocks, sb)
            }
            if (fatQuestion.sourceBlocks.isNotEmpty()) {
                sb.append("\n\n").append("  Источник(и):")
                appendBlocks(fatQuestion.sourceBlocks, sb)
            }
            if (fatQuestion.authorBlocks.isNotEmpty()) {
                sb.append("\n\n").append("  Автор(ы):")
                appendBlocks(fatQuestion.authorBlocks, sb)
            }
        }
        return sb.toString()
    }

    /**
     * Each block starts with a newline, so the text follows its heading on a new line. Blocks of
     * any other TextValue type add nothing.
     */
    fun appendBlocks(blocks: List<TextValue>, sb: StringBuilder) {
        for (block in blocks) {
            when (block) {
                is Link -> {
                    sb.append("\n").append("  # Изображение #")
                    // The stored url goes through ImageUrls.buildUrl before it is written out.
                    sb.append("\n").append("  ").append(ImageUrls.buildUrl(block.url))
                }
                is Title -> {
                    sb.append("\n").append("  # Раздатка: начало #")
                    // The handout text is written without the two-space indent that the markers
                    // get.
                    sb.append("\n").append(block.titleText)
                    sb.append("\n").append("  # Раздатка: конец #")
                }
                is Description -> {
                    sb.append("\n").append(block.descriptionText)
                }
            }
        }
    }
}
