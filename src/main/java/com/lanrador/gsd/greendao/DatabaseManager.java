/*
 * Keeps search-history names in a local greenDAO database behind one shared manager; getInstance
 * opens "data.db" once and keeps the history DAO, and later calls read, add or delete entries.
 */
package com.lanrador.gsd.greendao;

import android.content.Context;

import com.lanrador.gsd.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    private SearchHistoryBeanDao histroyDao;
    private static volatile DatabaseManager sDatabaseManager;

    public static DatabaseManager getInstance(Context context) {

        //双重锁
        if (sDatabaseManager == null) {
            synchronized (DatabaseManager.class) {

                // Checked again under the lock because another thread may have built the instance
                // while this one waited.
                if (sDatabaseManager == null) {

                    DatabaseManager manager = new DatabaseManager();
                    manager.init(context);
                    // Assigned only after init, so the volatile field never exposes a manager
                    // whose DAO is still null.
                    sDatabaseManager = manager;
                }
            }
        }
        return sDatabaseManager;
    }

    private void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "data.db");
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        histroyDao = daoSession.getSearchHistoryBeanDao();
    }

    /**
     * 查询所有搜索历史
     */
    public List<String> queryAllHistory() {
        List<String> list = new ArrayList<>();
        // Loads every row with no ordering and keeps only each name; an empty table gives an empty
        // list.
        List<SearchHistoryBean> searchHistoryBeans = histroyDao.queryBuilder().list();
        for (int i = 0; i < searchHistoryBeans.size(); i++) {
            list.add(searchHistoryBeans.get(i).getName());
        }
        return list;
    }

    /**
     * 插入历史
     */
    public void insertHistory(SearchHistoryBean historyBean) {
        histroyDao.insert(historyBean);
    }

    /**
     * 删除历史
     */
    public void deleteAllHistory() {
        histroyDao.deleteAll();
    }

    public void deleteOne(String name) {
        SearchHistoryBean historyBean = histroyDao.queryBuilder().where(SearchHistoryBeanDao.Properties.Name.eq(name)).build().unique();
        // A name with no match yields null, so nothing is deleted.
        if (historyBean != null) {
            histroyDao.deleteByKey(historyBean.getId());
        }
    }
}
