/*
 * Holds a vehicle's inspection and condition details as a mutable bean on top of BaseEntity, with
 * plain getters and setters and a toString that prints every field. Condition facts such as
 * frameDamage, smokedIn and isDriveable are strings whose format the class never checks. The
 * lemon-law and self-inspection flags are primitives, while the salvage flag is a nullable
 * Boolean. The list fields hold KeyValueObject pairs, or strings for highlight, and are stored and
 * returned by reference.
 */
package app.vehicle.condition;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

import java.util.ArrayList;

public class VehicleCondition extends BaseEntity {

	/**
	 * Plain long that defaults to 0 when unset.
	 */
	private long vid;
	private String inspectionCompany;
	/**
	 * Raw long with no unit or range check; it reads 0 until set.
	 */
	private long inspectionDate;
	private String frameDamage;
	private String smokedIn;
	private String testDriven;
	private String inspectionComments;
	private String paintWork;
	private String paintWorkDescription;
	private String gradeLabel;
	private String grade;
	/**
	 * notRunnable and isDriveable are separate strings, and nothing checks that they agree.
	 */
	private String notRunnable;
	private String isDriveable;
	private String gradeUrl;
	/**
	 * Primitive, so it reads false until setIsLemonLaw is called.
	 */
	private boolean isLemonLaw;
	/**
	 * Boxed, so it can be null as well as true or false. Unboxing getIsSalvage into a boolean
	 * throws NullPointerException when the value is unset.
	 */
	private Boolean isSalvage;
	/**
	 * The list fields default to null, not to empty lists, so callers that iterate getKeys,
	 * getManuals or getOdors must handle null.
	 */
	private ArrayList<KeyValueObject> keys;
	private boolean selfInspected;
	private ArrayList<KeyValueObject> manuals;
	private ArrayList<KeyValueObject> odors;
	private ArrayList<String> highlight;

	public long getVid() {
		return vid;
	}

	public String getInspectionCompany() {
		return inspectionCompany;
	}

	/**
	 * Returns null when setIsSalvage was never called or was given null.
	 */
	public Boolean getIsSalvage() {
		return isSalvage;
	}

	public String getNotRunnable() {
		return notRunnable;
	}

	public boolean isSelfInspected() {
		return selfInspected;
	}

	public void setFrameDamage(String frameDamage) {
		this.frameDamage = frameDamage;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setGradeLabel(String gradeLabel) {
		this.gradeLabel = gradeLabel;
	}

	public void setGradeUrl(String gradeUrl) {
		this.gradeUrl = gradeUrl;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getHighlight;
	 * the other list setters behave the same way.
	 */
	public void setHighlight(ArrayList<String> highlight) {
		this.highlight = highlight;
	}

	public void setInspectionComments(String inspectionComments) {
		this.inspectionComments = inspectionComments;
	}

	public void setInspectionCompany(String inspectionCompany) {
		this.inspectionCompany = inspectionCompany;
	}

	public void setInspectionDate(long inspectionDate) {
		this.inspectionDate = inspectionDate;
	}

	public void setIsDriveable(String isDriveable) {
		this.isDriveable = isDriveable;
	}

	public void setKeys(ArrayList<KeyValueObject> keys) {
		this.keys = keys;
	}

	public void setIsLemonLaw(boolean isLemonLaw) {
		this.isLemonLaw = isLemonLaw;
	}

	public void setManuals(ArrayList<KeyValueObject> manuals) {
		this.manuals = manuals;
	}

	public void setNotRunnable(String notRunnable) {
		this.notRunnable = notRunnable;
	}

	public void setOdors(ArrayList<KeyValueObject> odors) {
		this.odors = odors;
	}

	public void setPaintWork(String paintWork) {
		this.paintWork = paintWork;
	}

	public void setPaintWorkDescription(String paintWorkDescription) {
		this.paintWorkDescription = paintWorkDescription;
	}

	public void setIsSalvage(Boolean isSalvage) {
		this.isSalvage = isSalvage;
	}

	public void setSelfInspected(boolean selfInspected) {
		this.selfInspected = selfInspected;
	}

	public void setSmokedIn(String smokedIn) {
		this.smokedIn = smokedIn;
	}

	public void setTestDriven(String testDriven) {
		this.testDriven = testDriven;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public boolean isLemonLaw() {
		return isLemonLaw;
	}

	public String getFrameDamage() {
		return frameDamage;
	}

	public String getGrade() {
		return grade;
	}

	public String getGradeLabel() {
		return gradeLabel;
	}

	public String getGradeUrl() {
		return gradeUrl;
	}

	public ArrayList<String> getHighlight() {
		return highlight;
	}

	public String getInspectionComments() {
		return inspectionComments;
	}

	public long getInspectionDate() {
		return inspectionDate;
	}

	public String getIsDriveable() {
		return isDriveable;
	}

	public ArrayList<KeyValueObject> getKeys() {
		return keys;
	}

	public ArrayList<KeyValueObject> getManuals() {
		return manuals;
	}

	public ArrayList<KeyValueObject> getOdors() {
		return odors;
	}

	public String getPaintWork() {
		return paintWork;
	}

	public String getPaintWorkDescription() {
		return paintWorkDescription;
	}

	public String getSmokedIn() {
		return smokedIn;
	}

	public String getTestDriven() {
		return testDriven;
	}

	@Override
	public String toString() {
		// Labels the output Condition and prints selfInspected before isLemonLaw, unlike the field
		// order. Lists print through their own toString, so each KeyValueObject appears as
		// KeyValueObject [key=..., value=...], and a null list or string prints as null.
		return SharedSteps.appendObjectAndString(ServiceUtils.startBuilder("Condition [vid=").append(vid).append(", inspectionCompany=")
				.append(inspectionCompany).append(", inspectionDate=").append(inspectionDate)
				.append(", frameDamage=").append(frameDamage).append(", smokedIn=").append(smokedIn)
				.append(", testDriven=").append(testDriven).append(", inspectionComments=")
				.append(inspectionComments).append(", paintWork=").append(paintWork)
				.append(", paintWorkDescription=").append(paintWorkDescription).append(", gradeLabel=")
				.append(gradeLabel).append(", grade=").append(grade).append(", notRunnable=").append(notRunnable)
				.append(", isDriveable=").append(isDriveable).append(", gradeUrl=").append(gradeUrl)
				.append(", selfInspected=").append(selfInspected).append(", isLemonLaw=").append(isLemonLaw)
				.append(", isSalvage=").append(isSalvage).append(", keys=").append(keys).append(", manuals=")
				.append(manuals).append(", odors=").append(odors).append(", highlight="), highlight, "]");
	}
}
