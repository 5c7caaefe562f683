/*
 * Carries one leaderboard row: id, name, picture and score, all kept as the strings the parser
 * read, so the score is not numeric here.
 */
package air.com.cepall.bilgiyarismasi;

public class FacebookFriend {
	String Id;
	String Name;
	String Picture;
	String Score;
	public void setId(String Id) { this.Id = Id; }
	public String getId() { return Id; }
	
	public void setName(String Name) { this.Name = Name; }
	public String getName() { return Name; }
	
	public void setPicture(String Picture) { this.Picture = Picture; }
	public String getPicture() { return Picture; }
	
	public void setScore(String Score) { this.Score = Score; }
	public String getScore() { return Score; }
}
