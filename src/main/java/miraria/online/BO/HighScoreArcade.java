package miraria.online.BO;

/** One arcade run: its difficulty, total score and the level it reached. */
public class HighScoreArcade {
	private int Level;
	private int Value;
	private String GameMode;

	public void setLevel(int LevelPar) {
		Level = LevelPar;
	}

	public int getLevel() {
		return Level;
	}

	public void setValue(int ValuePar) {
		Value = ValuePar;
	}

	/** The score as text, as the high-score table shows it. */
	public String getValue() {
		return String.valueOf(Value);
	}

	public void setGameMode(String GameModePar) {
		GameMode = GameModePar;
	}

	public String getGameMode() {
		return GameMode;
	}

}
