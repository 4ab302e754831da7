/*
 * Holds have and all counts for one card type, filled by CardService.getCardTypesInfo.
 */
package com.solvenix.dogefut.game;

public class CardTypeInfo {

    public CardType card;
    public String fileName;
    public int have;
    public int all;

    public CardTypeInfo(CardType card, String fileName){
        this.card = card;
        this.fileName = fileName;
    }


}
