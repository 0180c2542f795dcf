import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Imports the [HRData] sample lines of an HRM file into JWHGTHrmHrRecord objects and updates
 * hrmhdHrmHeader from them; the header must be set before parsing, since its flags decide which
 * columns each record has.
 */
public class JWHGTImporter implements Runnable {

	private JFrame jframeGuiOwner = null;
	private boolean boolConsoleMode = false;

	private JTextArea jtextareaStatus;

	private JWHGTHrmHeader hrmhdHrmHeader = null;
	private Vector vecHrmHrRecords = null;

	private int intNumTotalRecords = 0;
	private int intNumSuccess = 0;
	private boolean boolLog = false;
	BufferedWriter bwLog = null;

	/**
	 *	Parses the hr records of a complete HRM file, that is already read and passed as filetext.
	 *	The parsed records are only saved in the JWHGTImporter class instance variables and not returned.
	 */
	public boolean parseHRMRecords(String inputStringFiletext) {
		boolean parsedSuccessfully = false;

		vecHrmHrRecords = new Vector();
		intNumTotalRecords = 0;
		intNumSuccess = 0;

		try {

			if (inputStringFiletext != null && inputStringFiletext.length() > 0) {

				int intIndexOfHRData = 0;
				String strTempHrm = "";

				// Pos from which to read onwards.
				intIndexOfHRData = inputStringFiletext.indexOf("[HRData]");

				char charReadStopAt = '\n';

				if (intIndexOfHRData > 0 && intIndexOfHRData < inputStringFiletext.length()) {

					/**
					 *	The line separator of the HRM file depends on the system that created it.
					 *	A line that is read too long means that the tried separator is not used:
					 *	try LF first, then CR, then the system line separator.
					 */
					strTempHrm = JWHGTUtil.readLine(inputStringFiletext, intIndexOfHRData, charReadStopAt, '"').trim();
					// Try CR.
					if (strTempHrm != null && strTempHrm.length() > 20) {
						charReadStopAt = '\r';
						strTempHrm = JWHGTUtil.readLine(inputStringFiletext, intIndexOfHRData, charReadStopAt, '"').trim();
						// Try system line separator.
						if (strTempHrm != null && strTempHrm.length() > 20) {
							
							String strTempLineSeparator = (String) System.getProperty("line.separator");
							if (strTempLineSeparator != null && strTempLineSeparator.length() > 0) {
								// could be \r or \n or \r\n
								charReadStopAt = strTempLineSeparator.charAt(0);
								strTempHrm = JWHGTUtil.readLine(inputStringFiletext, intIndexOfHRData, charReadStopAt, '"').trim();
							}
						}
					}

					int intTempType = 0;
					// Cumulated distance in meters.
					double doubleTempValue = 0d;
					double doubleTempValueSpeed = 0d;
					String strTempContent = "";

					/**
					 *	Conversion factor.
					 */
					int intFactorSpeed = 1;

					/**
					 *	Read position in the filetext.
					 */
					int intIndex = 0;

					if (hrmhdHrmHeader.getStrSMode() != null
						&& (hrmhdHrmHeader.getStrHrmVersion().equals("102") || hrmhdHrmHeader.getStrHrmVersion().equals("105"))) {
						intFactorSpeed = 1;

					}
					else {
						intFactorSpeed = 1;
					}

					/**
					 *	Read the sample records. Use low level parsing instead of StringTokenizer. Speed and memory efficiency.
					 */
					String strTempContentLine = "";

					char charCSVSeparator = '\t';

					// Skip the rest of the section header line.
					intIndex = intIndexOfHRData + strTempHrm.length();
					char ch = ' ';
					while (intIndex < inputStringFiletext.length() && ch != charReadStopAt) {
						ch = inputStringFiletext.charAt(intIndex);
						intIndex++;
					}

					if (!boolConsoleMode && jtextareaStatus != null) {
						jtextareaStatus.append("\nTotal processed records: 0");
					}

					// Record numbers start with 1.
					intNumTotalRecords = 1;
					JWHGTHrmHrRecord hrmhrActRecord = null;
					Date dateTempTime = null;
					Integer integerTemp = null;
					Vector vecTempFields = null;
					Date dateCurrent = null;
					// Stops when the end of the text is reached. A blank line still counts as a
					// record number but adds no record.
					while (intIndex > 0 && intIndex < inputStringFiletext.length()) {
						if (!boolConsoleMode && jtextareaStatus != null) {
							// Replace the record counter at the end of the status text.
							String strTemp = jtextareaStatus.getText();
							jtextareaStatus.moveCaretPosition(strTemp.length() - 1);
							// Replaces the previous counter digits at the end of the status text
							// with the new number, so the status area shows one running count
							// instead of one line per record.
							if (strTemp != null && strTemp.length() > ("" + (intNumTotalRecords - 1)).length()) {
								jtextareaStatus.replaceRange("" + intNumTotalRecords, strTemp.length() - ("" + (intNumTotalRecords - 1)).length(), strTemp.length());
							}

						}

						hrmhrActRecord = new JWHGTHrmHrRecord();
						hrmhrActRecord.setIntRecordNumber(intNumTotalRecords);

						dateCurrent = null;

						// Only if the header has a start date.
						if (hrmhdHrmHeader.getDateRecordStartDate() != null) {

							// Offset of the actual record from the start date.
							dateTempTime = new Date((intNumTotalRecords - 1) * hrmhdHrmHeader.getIntInterval() * 1000);

							dateCurrent = new Date(hrmhdHrmHeader.getDateRecordStartDate().getTime() + dateTempTime.getTime());
							hrmhrActRecord.setDateTimeValue(dateCurrent);

						}

						strTempContentLine = JWHGTUtil.readLine(inputStringFiletext, intIndex, charReadStopAt, '"').trim();
						// The content line was trimmed, so trailing blanks or a CR before an LF
						// are skipped by the following separator loop rather than by this step.
						intIndex += strTempContentLine.length();
						// Skip the line separator.
						ch = ' ';
						while (intIndex < inputStringFiletext.length() && ch != charReadStopAt) {
							ch = inputStringFiletext.charAt(intIndex);
							intIndex++;
						}

						if (strTempContentLine != null && strTempContentLine.length() > 0) {
							vecTempFields = JWHGTUtil.getVecCSVFields(strTempContentLine, charCSVSeparator, '"');

							// First field of the record.
							intTempType = 0;
							// The HR value is always the first field; the following optional
							// columns are read in header flag order, so intTempType must advance
							// only when a column is consumed.
							strTempContent = vecTempFields.get(intTempType).toString();

							// HR Values.
							intTempType++;
							integerTemp = JWHGTUtil.editStringToInteger(strTempContent);
							// Zero or unparsable values are treated as absent and leave the record
							// field unset; the same rule holds for every column below.
							if (integerTemp != null && integerTemp.intValue() > 0) {
								hrmhrActRecord.setIntHRValue(integerTemp);
							}

							// Speed values in 0.1 km/h or 0.1 mph.
							if (hrmhdHrmHeader.getBoolSpeedValues()) {

								// Only if value available
								if (intTempType < vecTempFields.size()) {
									strTempContent = vecTempFields.get(intTempType).toString();
									doubleTempValueSpeed = 0d;
									integerTemp = JWHGTUtil.editStringToInteger(strTempContent);
									if (integerTemp != null && integerTemp.intValue() > 0) {

										if (hrmhdHrmHeader.getBoolUsUnits()) {
											// Imperial.
											doubleTempValueSpeed = JWHGTUtil.convertSpeedMphToMs((integerTemp.doubleValue() / 10));

										}
										else {
											// Metric.
											doubleTempValueSpeed = JWHGTUtil.convertSpeedKmhToMs((integerTemp.doubleValue() / 10));
										}
										hrmhrActRecord.setDoubleSpeedValue(doubleTempValueSpeed);

										// Distance is the sum of speed times interval, so a sample
										// of 10 m/s at a 5 s interval adds 50 m. Samples with no
										// or zero speed add nothing.
										doubleTempValue += doubleTempValueSpeed * hrmhdHrmHeader.getIntInterval();

									}
									intTempType++;
								}
							}

							// Cadence.
							if (hrmhdHrmHeader.getBoolCadenceValues() && intTempType < vecTempFields.size()) {
								strTempContent = vecTempFields.get(intTempType).toString();
								integerTemp = JWHGTUtil.editStringToInteger(strTempContent);
								if (integerTemp != null && integerTemp.intValue() > 0) {
									hrmhrActRecord.setIntCadenceValue(integerTemp);

								}
								intTempType++;
							}

							// Altitude / Elevation.
							if (hrmhdHrmHeader.getBoolAltitudeValues() && intTempType < vecTempFields.size()) {
								strTempContent = vecTempFields.get(intTempType).toString();
								double doubleTempValueAltitude = 0d;
								integerTemp = JWHGTUtil.editStringToInteger(strTempContent);
								if (integerTemp != null && integerTemp.intValue() > 0) {
									doubleTempValueAltitude = integerTemp.doubleValue();
									// In this file version and S-Mode the altitude is stored in
									// tens of units and scaled up before any feet to meters
									// conversion.
									if (hrmhdHrmHeader.getStrSMode() != null && hrmhdHrmHeader.getStrHrmVersion().equals("102")) {
										doubleTempValueAltitude *= 10d;
									}
									if (hrmhdHrmHeader.getBoolUsUnits()) {
										doubleTempValueAltitude = JWHGTUtil.convertFtToM(doubleTempValueAltitude);
									}
									hrmhrActRecord.setDoubleAltitudeValue(doubleTempValueAltitude);

								}
								intTempType++;
							}

							// Power.
							if (hrmhdHrmHeader.getBoolPowerValues() && intTempType < vecTempFields.size()) {
								strTempContent = vecTempFields.get(intTempType).toString();
								integerTemp = JWHGTUtil.editStringToInteger(strTempContent);
								if (integerTemp != null && integerTemp.intValue() > 0) {
									// Has a valid Power Value for actual record after import.
									hrmhrActRecord.setIntPowerValue(integerTemp);
								}
								intTempType++;
							}

							// Power Left/Right Balance and Pedaling Index.
							if (hrmhdHrmHeader.getBoolPowerLRBalanceValues() || hrmhdHrmHeader.getBoolPowerPedallingIndexValues()) {

								// Only if value available in actual record.
								if (intTempType < vecTempFields.size()) {
									strTempContent = vecTempFields.get(intTempType).toString();
									integerTemp = JWHGTUtil.editStringToInteger(strTempContent);
									if (integerTemp != null && integerTemp.intValue() > 0) {
										hrmhrActRecord.setIntPowerBalanceAndPedallingIndexValue(integerTemp);
									}
									intTempType++;
								}
								else {
									// The record has no such value, so the header flags are reset.
									hrmhdHrmHeader.setBoolPowerLRBalanceValues(false);
									hrmhdHrmHeader.setBoolPowerPedallingIndexValues(false);
								}
							}

							// Air/Barometric Pressure.
							if (hrmhdHrmHeader.getBoolAirPressureValues()) {
								if (intTempType < vecTempFields.size()) {
									// A value is available
									strTempContent = vecTempFields.get(intTempType).toString();
									integerTemp = JWHGTUtil.editStringToInteger(strTempContent);
									if (integerTemp != null && integerTemp.intValue() > 0) {
										hrmhrActRecord.setIntAirPressureValue(integerTemp);
									}
									intTempType++;

								}
								else {
									// The record has no such value, so the header flag is reset.
									hrmhdHrmHeader.setBoolAirPressureValues(false);
								}
							}

							// Approx. distance cumulated up to the actual record.
							if (hrmhdHrmHeader.getBoolSpeedValues()) {
								// Each record holds the running distance up to and including its
								// own sample.
								hrmhrActRecord.setDoubleImportDistanceMetersValue(doubleTempValue);
							}

							// Add to hr vector, in memory table.
							vecHrmHrRecords.add(hrmhrActRecord);
							intNumSuccess++;

						} // end if content != null
						intNumTotalRecords++;
					} // end while there are still samples

					// The counter is one ahead after the loop because it starts at 1 and is
					// incremented after each line.
					if (intNumTotalRecords > 0) {
						intNumTotalRecords = intNumTotalRecords - 1;
					}
					if (!boolConsoleMode && jtextareaStatus != null) {
						    jtextareaStatus.append("\nSuccessfully parsed records: " + intNumSuccess + "\n");
							jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
					}

					/**
					 *	Set the read values in the header and calculate other infos.
					 */
					if (hrmhdHrmHeader != null && intNumSuccess > 0) {
						// Training time counts the gaps between parsed samples, not the samples: 3
						// samples at a 5 s interval give (3 - 1) * 5 = 10 s.
						hrmhdHrmHeader.setIntTotalRecordTrainingTime((intNumSuccess - 1) * hrmhdHrmHeader.getIntInterval());

						// The header time is only replaced when it is missing or not positive.
						if (hrmhdHrmHeader.getIntTotalHeaderTrainingTime() <= 0) {
							hrmhdHrmHeader.setIntTotalHeaderTrainingTime(hrmhdHrmHeader.getIntTotalRecordTrainingTime());
						}

						if (!boolConsoleMode && jtextareaStatus != null) {
							   jtextareaStatus.append("\nTotal Record Training Time: " + JWHGTUtil.secondsToHHMMSS(hrmhdHrmHeader.getIntTotalRecordTrainingTime()) + " \n\n");
								jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
						}
						if (doubleTempValue > 0) {
							hrmhdHrmHeader.setIntTotalDistanceSpeed((int) Math.round(doubleTempValue));

							hrmhdHrmHeader.setDoubleTotalImportDistanceMeters(doubleTempValue);

							// Just for interest information
							if (!boolConsoleMode && jtextareaStatus != null) {
								jtextareaStatus.append("Approx. Total Distance (Speed): " + hrmhdHrmHeader.getIntTotalDistanceSpeed() + " m\n");
								jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);

								if (hrmhdHrmHeader.getIntTotalHeaderTrainingTime() > 0) {
									// The average divides by the header time, which can differ
									// from the record time calculated above.
									double doubleSpeedMeterSecondAverage = (double) hrmhdHrmHeader.getIntTotalDistanceSpeed() / hrmhdHrmHeader.getIntTotalHeaderTrainingTime();
									String strEuroMultiSpeedAverage = "Approx. Average Speed (Speed): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleSpeedMeterSecondAverage) + "\n";
									jtextareaStatus.append(strEuroMultiSpeedAverage);
									jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);

								}
							}
						}
					}

					/**
					 *	Finished.
					 */
					parsedSuccessfully = true;

				}
				else {

					/**
					 *	No HR Data. Use information for user specific output media.
					 */
					String strErrorMessage = "Import aborted. No HR data found.";
					if (!boolConsoleMode) {
						Toolkit.getDefaultToolkit().beep();
						JOptionPane.showMessageDialog(jframeGuiOwner, strErrorMessage, "Error", JOptionPane.ERROR_MESSAGE);
						if (jtextareaStatus != null) {
							jtextareaStatus.append("\n" + strErrorMessage + "\n");
						}

					}
					else {
						System.out.println(strErrorMessage);
					}
					// Write to application file log.
					if (boolLog) {
						bwLog.write("[" + new Date().toString() + "] " + strErrorMessage);
						bwLog.newLine();
						bwLog.flush();
					}
				}

			}
			else {

				// inputStringFiletext Invalid.
				String strErrorMessage = "Import aborted. Invalid filetext to parse for HR data records.";
				if (!boolConsoleMode) {

					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(jframeGuiOwner, strErrorMessage, "Error", JOptionPane.ERROR_MESSAGE);
					if (jtextareaStatus != null) {
						jtextareaStatus.append("\n" + strErrorMessage + "\n");
					}
				}
				else {
					System.out.println(strErrorMessage);
				}
				// Write to application file log.
				if (boolLog) {
					bwLog.write("[" + new Date().toString() + "] " + strErrorMessage);
					bwLog.newLine();
					bwLog.flush();
				}

			}

		}
		catch (IOException ioException) {
			    String strErrorMessage = "\nFatal Error. Couldn't write to log file:\n" + ioException;
				if (! boolConsoleMode) {
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(jframeGuiOwner, strErrorMessage, "Error", JOptionPane.ERROR_MESSAGE);
					if (jtextareaStatus != null) {
						jtextareaStatus.append("\n" + strErrorMessage + "\n");
					}

				} else {
					System.out.println(strErrorMessage);
				}
		
		}

		return parsedSuccessfully;
	} // end parseHRMRecords()

}
