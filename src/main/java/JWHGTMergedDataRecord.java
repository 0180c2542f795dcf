import java.util.Date;

/**
 * One row of a merged HRM and GPX track. The two record numbers point back into the source arrays.
 * Fields a source did not supply keep their defaults.
 */
public class JWHGTMergedDataRecord 
{
	/**
	 * This stays 0 until set, and 0 is also the first index of the source array.
	 */
	private int intHrmRecordNumber = 0; // indicates where a certain index of the merged array originated in the HRM array
	private int intGpxRecordNumber = 0; // indicates where a certain index of the merged array originated in the GPX array

	/**
	 * Latitude and longitude stay 0 when no GPX point was merged into this record.
	 */
	private double doubleLatitudeValue = 0; // Only when present in GPX
	private double doubleLongitudeValue = 0; // Only when present in GPX
	/**
	 * This stays null until the merge picks an HRM or GPX time.
	 */
	private Date dateTimeValue = null; // merged final value, from HRM or GPX depending on availability or preference
	private Date dateTimeValueHrm = null; // only when present in HRM
	private Date dateTimeValueGpx = null; // only when present in GPX
	private int intHrmHRValue = 0; // only when present in HRM

	// Imported distances in meters, -1 by default:
	private double doubleHrmImportDistanceMetersValue = -1D;
	/**
	 * A negative value marks a missing distance, so a real distance of 0 m can still be told apart
	 * from one that was never imported.
	 */
	private double doubleGpxImportDistanceMetersValue = -1D;

	public int getIntHrmRecordNumber() {
		return intHrmRecordNumber;
	}
	public void setIntHrmRecordNumber(int intHrmRecordNumber) {
		this.intHrmRecordNumber = intHrmRecordNumber;
	}
	public int getIntGpxRecordNumber() {
		return intGpxRecordNumber;
	}
	public void setIntGpxRecordNumber(int intGpxRecordNumber) {
		this.intGpxRecordNumber = intGpxRecordNumber;
	}
	public double getDoubleLatitudeValue() {
		return doubleLatitudeValue;
	}
	public void setDoubleLatitudeValue(double doubleLatitudeValue) {
		this.doubleLatitudeValue = doubleLatitudeValue;
	}
	public double getDoubleLongitudeValue() {
		return doubleLongitudeValue;
	}
	public void setDoubleLongitudeValue(double doubleLongitudeValue) {
		this.doubleLongitudeValue = doubleLongitudeValue;
	}
	public Date getDateTimeValue() {
		return dateTimeValue;
	}
	public void setDateTimeValue(Date dateTimeValue) {
		this.dateTimeValue = dateTimeValue;
	}
	public Date getDateTimeValueHrm() {
		return dateTimeValueHrm;
	}
	public void setDateTimeValueHrm(Date dateTimeValueHrm) {
		this.dateTimeValueHrm = dateTimeValueHrm;
	}
	public Date getDateTimeValueGpx() {
		return dateTimeValueGpx;
	}
	public void setDateTimeValueGpx(Date dateTimeValueGpx) {
		this.dateTimeValueGpx = dateTimeValueGpx;
	}
	public int getIntHrmHRValue() {
		return intHrmHRValue;
	}
	public void setIntHrmHRValue(int intHrmHRValue) {
		this.intHrmHRValue = intHrmHRValue;
	}
	public double getDoubleHrmImportDistanceMetersValue(){
		return doubleHrmImportDistanceMetersValue;
	}
	public void setDoubleHrmImportDistanceMetersValue(double doubleHrmImportDistanceMetersValue) {
		this.doubleHrmImportDistanceMetersValue = doubleHrmImportDistanceMetersValue;
	}
	public double getDoubleGpxImportDistanceMetersValue() {
		return doubleGpxImportDistanceMetersValue;
	}
	public void setDoubleGpxImportDistanceMetersValue(double doubleGpxImportDistanceMetersValue) {
		this.doubleGpxImportDistanceMetersValue = doubleGpxImportDistanceMetersValue;
	}
}
