/*
 * Indexes a list of beans by their code for lookup by key, and also gives positional access to the
 * same list it was built from.
 */
package com.solvenix.dogefut.game;

import com.solvenix.dogefut.utils.AbstractBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbstractDao<T extends AbstractBean> {

    private Map<String, T> map = new HashMap<String, T>();
    private List<T> list;

    public AbstractDao(List<T> list) {
        this.list = list;

        // When two beans share a code, the later one wins in the map while the list still holds
        // both.
        for(T bean : list) {
            map.put(bean.code, bean);
        }
    }

    public T findByKey(String code) {
        return map.get(code);
    }

    public T findByIndex(int index) {
        return list.get(index);
    }

    public List<T> getList() {
        return list;
    }

    public int getCount() {
        return list.size();
    }
}
