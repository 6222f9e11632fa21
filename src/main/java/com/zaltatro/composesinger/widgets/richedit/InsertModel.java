/*
 * Immutable value for one inserted topic: the marker placed on both sides, the text itself, a
 * color string that RichEditText parses with Color.parseColor, and an id.
 */
package com.zaltatro.composesinger.widgets.richedit;

/**
 * 插入的特殊文字（话题）：前后的标记符、文字、颜色和对应 id
 */
public class InsertModel {

    private final String insertRule;
    private final String insertContent;
    private final String insertColor;
    private final String id;

    public InsertModel(String insertRule, String insertContent, String insertColor, String id) {
        this.insertRule = insertRule;
        this.insertContent = insertContent;
        this.insertColor = insertColor;
        this.id = id;
    }

    public String getInsertRule() {
        return insertRule;
    }

    public String getInsertContent() {
        return insertContent;
    }

    public String getInsertColor() {
        return insertColor;
    }

    public String getId() {
        return id;
    }

    /**
     * 显示在输入框里的文字，例如 "#话题#"
     */
    public String getShowText() {
        // A null rule or content turns into the text "null" through string concatenation.
        return insertRule + insertContent + insertRule;
    }
}
