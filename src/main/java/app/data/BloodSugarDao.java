/*
 * Declares storing one blood-sugar record and reading records through a query the caller builds.
 */
package app.data;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

public interface BloodSugarDao {
    void insert(BloodSugarRecord record);

    List<BloodSugarRecord> query(SupportSQLiteQuery query);
}
