/*
 * Maps one server column onto a new Column. Id, style, top count, sub-column flag and keyword are
 * copied as fields, while name, image, link, description and full name go through setters.
 */
package com.raltetix.news.changchunrb.bean;

/**
 * Turns a server NewColumn into the Column the list fragments take as their "column" argument.
 */
public class NewColumnConverter {

    /**
     * isHide and channelType are not carried over, so code that needs them must read the NewColumn
     * itself.
     */
    public static Column convert(NewColumn newColumn) {
        Column column = new Column();
        column.columnId = newColumn.columnID;
        column.columnStyle = newColumn.columnStyle;
        column.topCount = newColumn.topCount;
        column.hasSubColumn = newColumn.hasSubColumn;
        column.keyword = newColumn.keyword;
        column.setColumnName(newColumn.columnName);
        column.setColumnImgUrl(newColumn.imgUrl);
        column.setLinkUrl(newColumn.linkUrl);
        column.setDescription(newColumn.description);
        column.setFullNodeName(newColumn.fullColumn);
        return column;
    }
}
