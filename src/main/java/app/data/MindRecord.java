package app.data;

/**
 * One day's mind check in t_mind: date is the day stamp (the primary key), content the answers as
 * text.
 */
public class MindRecord {
    private int date;
    private String content;

    public int getDate() {
        return this.date;
    }

    public String getContent() {
        return this.content;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MindRecord() {
    }

    public MindRecord(int date, String content) {
        this.date = date;
        this.content = content;
    }
}
