/*
 * Reads oxygen concentrator records (OxygenConcentratorData) for one user through the greenDAO dao
 * set up by BaseDao. One method reads only the start-time column with raw SQL, and the other finds
 * records whose start time contains a given date string.
 */
package app.data.ecg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;

import app.model.OxygenConcentratorData;
import app.text.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import pro.belsavex.datalib.OxygenConcentratorDataDao;

public class OxygenConcentratorRepository extends BaseDao {
    private final String logTag = getClass().getSimpleName();

    private Context context;

    public OxygenConcentratorRepository(Context context) {
        dao = getDaoSession(context).getOxygenConcentratorDataDao();
        this.context = context;
    }

    /**
     * getColumnIndex can return -1 when a column is missing, which Android lint flags as a Range
     * problem; the annotation silences that check because the queried column is always selected.
     */
    @SuppressLint("Range")
    public List<OxygenConcentratorData> loadStartTimes(String userId) {
        List<OxygenConcentratorData> results = new ArrayList<>();
        // An empty or null userId returns an empty list without querying.
        if (StringUtils.isEmpty(userId)) {
            return results;
        }

        String sql = AppUtils.newBuilderFromString("SELECT ")
                .append(OxygenConcentratorDataDao.Properties.StartTime.columnName)
                .append(" FROM ")
                .append("OXYGEN_CONCENTRATOR_DATA")
                .append(" WHERE ")
                .append("USER_ID = ")
                .append("?")
                .toString();

        // Only START_TIME is filled in each returned object; userId is bound to the placeholder.
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    OxygenConcentratorData data = new OxygenConcentratorData();
                    data.setStartTime(cursor.getString(cursor.getColumnIndex(OxygenConcentratorDataDao.Properties.StartTime.columnName)));
                    LogUtils.d(data.toString());
                    results.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return results;
    }

    /**
     * The parameter order here is (userId, date), the reverse of OxSpotDataRepository.loadByDate.
     * The LIKE pattern matches the date anywhere in START_TIME.
     */
    public List<OxygenConcentratorData> loadByDate(String userId, String date) {
        QueryBuilder<OxygenConcentratorData> queryBuilder =
                dao.queryBuilder()
                        .where(
                                OxygenConcentratorDataDao.Properties.UserId.eq(userId),
                                OxygenConcentratorDataDao.Properties.StartTime.like("%" + date + "%"));
        return AppUtils.queryAsList(queryBuilder, new Property[]{OxygenConcentratorDataDao.Properties.StartTime});
    }
}
