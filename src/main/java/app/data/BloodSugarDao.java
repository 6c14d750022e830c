package app.data;

import P0.j_2;

import java.util.List;

public interface BloodSugarDao {
    void insert(BloodSugarRecord record);

    /**
     * The caller builds the query; any column it does not select stays null.
     */
    List<BloodSugarRecord> query(j_2 query);
}
