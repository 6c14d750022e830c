package app.data;

import P0.j_2;

import java.util.List;

public interface MindDao {
    /**
     * An insert that clashes on a unique constraint replaces the stored row.
     */
    void insert(MindRecord record);

    List<MindRecord> query(j_2 query);
}
