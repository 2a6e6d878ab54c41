/*
 * Sums the paddings, header, margin and description into contentHeight, and totalHeight adds the
 * divider, so 100 plus 1 gives 101.
 */
package ru.brararen.chgk.ui.fragment.questions.model

class ItemSizes(
    val topPadding: Int,
    val bottomPadding: Int,
    headerHeight: Int,
    headerBottomMargin: Int,
    val shortDescHeight: Int,
    dividerHeight: Int
) {

    val contentHeight = topPadding + bottomPadding + headerHeight + headerBottomMargin + shortDescHeight

    val totalHeight = contentHeight + dividerHeight

}
