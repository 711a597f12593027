package com.lanrador.gsd.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One search history row (greenDAO entity). The DAO classes are generated from the schema in
 * build/GreenDaoSchema.java (id, name), which must stay in step with this class.
 */
@Entity
public class SearchHistoryBean {

    /**
     * Null for a new row: the database assigns the key on insert.
     */
    @Id(autoincrement = true)
    private Long id;

    private String name;

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
