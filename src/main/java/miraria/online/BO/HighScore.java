package miraria.online.BO;

/** One classic-mode record: the grid it was played on, its score, time and steps. */
public class HighScore {
	private String GridSize;
	private int Value;
	private String Time;
	private String Steps;

	public void setGridSize(String GridSizePar) {
		GridSize = GridSizePar;
	}

	public String getGridSize() {
		return GridSize;
	}

	public void setValue(int ValuePar) {
		Value = ValuePar;
	}

	/** The score as text, as the high-score table shows it. */
	public String getValue() {
		return String.valueOf(Value);
	}

	public void setTime(String TimePar) {
		Time = TimePar;
	}

	public String getTime() {
		return Time;
	}

	public void setSteps(String StepsPar) {
		Steps = StepsPar;
	}

	public String getSteps() {
		return Steps;
	}

}
