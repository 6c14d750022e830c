package app.data;

import P0.j_2;

import java.util.List;

public interface HealthDao {

    void insert(HealthRecord record);

    /**
     * The caller builds the query; unselected columns keep their defaults.
     */
    List<HealthRecord> query(j_2 query);
}
