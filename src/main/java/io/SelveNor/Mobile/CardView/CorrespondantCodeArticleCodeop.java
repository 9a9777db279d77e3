/*
 * Pairs a codeop string with a codearticles string through plain getters and setters; both are
 * null until set.
 */
package io.SelveNor.Mobile.CardView;

public class CorrespondantCodeArticleCodeop {
    String codeop,codearticles;

    public String getCodeop() {
        return codeop;
    }

    public void setCodeop(String codeop) {
        this.codeop = codeop;
    }

    public String getCodearticles() {
        return codearticles;
    }

    public void setCodearticles(String codearticles) {
        this.codearticles = codearticles;
    }
}
