/*
 * Holds one t_health row in memory. date is a primitive double, so it always has a value and
 * starts at 0.0. The other five fields are boxed and may be null, mirroring NULL columns.
 */
package app.data;

public class HealthRecord {
    /**
     * Being primitive, date cannot represent a missing value, which is why the DAO binds and reads
     * it without null handling.
     */
    private double date;
    private Double weight;
    private Integer systolic;
    private Integer diastolic;
    private Integer heart;
    private Double temperature;

    public double getDate() {
        return this.date;
    }

    public Integer getDiastolic() {
        return this.diastolic;
    }

    public Integer getHeart() {
        return this.heart;
    }

    public Integer getSystolic() {
        return this.systolic;
    }

    public Double getTemperature() {
        return this.temperature;
    }

    public Double getWeight() {
        return this.weight;
    }

    public void setDate(double date) {
        this.date = date;
    }

    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    public void setHeart(Integer heart) {
        this.heart = heart;
    }

    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public HealthRecord() {
    }

    /**
     * The Double date is unboxed into the primitive field, so passing null throws
     * NullPointerException; the other five arguments may be null.
     */
    public HealthRecord(Double date, Double weight, Integer systolic, Integer diastolic, Integer heart, Double temperature) {
        this.date = date;
        this.weight = weight;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.heart = heart;
        this.temperature = temperature;
    }
}
