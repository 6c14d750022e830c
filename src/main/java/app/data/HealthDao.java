/*
 * Declares storing one health record and reading records through a query the caller builds.
 */
package app.data;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

public interface HealthDao {

    void insert(HealthRecord record);

    List<HealthRecord> query(SupportSQLiteQuery query);
}
