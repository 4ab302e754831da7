/*
 * Serves case lookups by delegating to CaseDao.
 */
package com.solvenix.dogefut.cases;

import java.util.List;

public class CaseService {
    private CaseDao caseDao;

    public CaseService(CaseDao caseDao) {
        this.caseDao = caseDao;
    }

    public List<Case> getCases() {
        return caseDao.getList();
    }

    public Case getCaseByCode(String caseName) {
        return caseDao.findByKey(caseName);
    }

    /**
     * Linear scan that returns the first case whose fileName equals caseName, or null if none
     * matches; a null caseName throws NullPointerException.
     */
    public Case getCaseByDirName(String caseName) {
        Case result = null;
        for (Case aCase : caseDao.getList()) {
            if (caseName.equals(aCase.fileName)) {
                result = aCase;
                break;
            }
        }
        return result;
    }
}
