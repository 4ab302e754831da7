/*
 * Immutable pair of resource ids for a formation: its layout and its formation image.
 */
package com.solvenix.dogefut.squadbuilder;

public class FormationInfo {
    private int layoutId;
    private int formationPngId;

    public FormationInfo(int layoutId, int formationPngId) {
        this.layoutId = layoutId;
        this.formationPngId = formationPngId;
    }
    public int getLayoutId(){
        return layoutId;
    }

    public int getFormationPngId(){
        return formationPngId;
    }
}
