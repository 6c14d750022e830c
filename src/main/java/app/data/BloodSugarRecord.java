/*
 * Holds one blood-sugar row in memory: a nullable Integer date and a nullable String content. The
 * DAO reads and writes both through plain getters and setters.
 */
package app.data;

public class BloodSugarRecord {
    private Integer date;
    private String content;

    public String getContent() {
        return this.content;
    }

    public Integer getDate() {
        return this.date;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(Integer date) {
        this.date = date;
    }

    public BloodSugarRecord() {
    }

    public BloodSugarRecord(Integer date, String content) {
        this.date = date;
        this.content = content;
    }
}
