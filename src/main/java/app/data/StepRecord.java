/*
 * Holds one t_step row in memory. All five fields are boxed Doubles, so each can be null, which
 * matches the null branches on insert and the isNull checks on read.
 */
package app.data;

public class StepRecord {
    private Double step;
    private Double time;
    private Double distance;
    private Double intensity;
    /**
     * The window reads in StepDaoImpl compare this value with epoch milliseconds, so a record must
     * carry its date in milliseconds to fall inside those windows.
     */
    private Double date;

    public Double getDate() {
        return this.date;
    }

    public Double getDistance() {
        return this.distance;
    }

    public Double getIntensity() {
        return this.intensity;
    }

    public Double getStep() {
        return this.step;
    }

    public Double getTime() {
        return this.time;
    }

    public void setDate(Double date) {
        this.date = date;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setIntensity(Double intensity) {
        this.intensity = intensity;
    }

    public void setStep(Double step) {
        this.step = step;
    }

    public void setTime(Double time) {
        this.time = time;
    }

    public StepRecord() {
    }

    /**
     * Arguments are stored as given, and any of them may be null.
     */
    public StepRecord(Double step, Double time, Double distance, Double intensity, Double date) {
        this.step = step;
        this.time = time;
        this.distance = distance;
        this.intensity = intensity;
        this.date = date;
    }
}
