/*
 * Wraps the given list of cases in AbstractDao, which serves list and key lookups.
 */
package com.solvenix.dogefut.cases;

import com.solvenix.dogefut.utils.AbstractDao;

import java.util.List;

public class CaseDao extends AbstractDao<com.solvenix.dogefut.cases.Case> {

        public CaseDao(List<Case> caseList) {
            super(caseList);
        }
}
