/*
 * Holds one entry's order, name, score and user score as unconverted strings. Values come in
 * through setters and go out through getters, and a field stays null until it is set.
 */
package air.com.cepall.bilgiyarismasi;

public class Scorer {
	String ScorerOrder;
	String ScorerName;
	/**
	 * Filled from the "score" attribute by ScorersXMLHandler. The separate "userscore" attribute
	 * goes to ScorerUserScore.
	 */
	String ScorerPuan;
	String ScorerUserScore;
	public void setScorerOrder(String ScorerOrder) { this.ScorerOrder = ScorerOrder; } 
	public String getScorerOrder() { return ScorerOrder; }
	
	public void setScorerName(String ScorerName) { this.ScorerName = ScorerName; }
	public String getScorerName() { return ScorerName; }
	
	public void setScorerPuan(String ScorerPuan) { this.ScorerPuan = ScorerPuan; }
	public String getScorerPuan() { return ScorerPuan; }
	
	public void setScorerUserScore(String ScorerUserScore) { this.ScorerUserScore = ScorerUserScore; }
	public String getScorerUserScore() { return ScorerUserScore; }
}
