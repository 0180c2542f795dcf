import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class JWHGTImporter implements Runnable {
	// Main object
	private JWHGT myMainApp;

	// Swing GUI
	private JFrame jframeGuiOwner;

	// CLI
	private boolean boolConsoleMode = false;

	// Status area GUI element
	private JTextArea jtextareaStatus;

	// Outcome
	private JWHGTGpxHeader gpxhdGpxHeader = null;
	private Vector vecGpxRecords = null;


	// NMEA helper counters
	private int intNumTotalRecords;
	private int intNumSuccess;
	private File filSourceFile;

	/*
	 * Reads an NMEA sentence file, parses its optional header and the paired
	 * GGA/RMC data records, reports progress to the status area or console and
	 * stores the results on the main application.
	 */
	public boolean runNMEAImport() {
		boolean boolReturn = false;
		String strCurrentLine = "";
		String strMsg;

		// Prepare space for result
		if (myMainApp != null) {
			// Previous results are cleared first so a failed import leaves no stale data on the
			// main application.
			myMainApp.setGpxHeader(null);
		}
		if (myMainApp != null) {
			myMainApp.setVecGpxRecords(null);
		}
		FileReader filrdSourceFile = null;
		BufferedReader bufrdSourceFile = null;
		StringBuffer stringbufferTmp;

		// Import file availability check
		boolean boolLoadSourceFileAvailable = false;
		// Only existing regular files whose lowercase extension matches entry 1 or 2 of the import
		// extension list are accepted.
		if (filSourceFile.isFile() && filSourceFile.exists()) {
			if (JWHGTUtil.getFileExtension(filSourceFile).toLowerCase().equals(JWHGT.strarrGpxImportFileFormatExtensions[1])
					|| JWHGTUtil.getFileExtension(filSourceFile).toLowerCase().equals(JWHGT.strarrGpxImportFileFormatExtensions[2])) {
				boolLoadSourceFileAvailable = true;
			}
		}
		if (boolLoadSourceFileAvailable) {
			boolean boolReadNextLine = false;
			boolean boolEndOfFileReached = false;

			int intSemicolonCount, intCharCounter;
			// Character code of the double quote
			int intLoadCharLimit = 34;
			String strInvalidString = "";


			// Mechanism to get initialization parameters from 
			//    the beginning of the file
			gpxhdGpxHeader = null;
			try {
				filrdSourceFile = new FileReader(filSourceFile);
				bufrdSourceFile = new BufferedReader(filrdSourceFile);
				stringbufferTmp = new StringBuffer();
				strCurrentLine = bufrdSourceFile.readLine();
				if (strCurrentLine != null) {
					// Create new GPX header object
					gpxhdGpxHeader = new JWHGTGpxHeader();

					// Set GPX header object with correct import format
					gpxhdGpxHeader.setStrFileType(JWHGT.strarrGpxFileTypes[1]);

					// An optional header line starts with "@"; it has the form
					// "@creator/ver<version>/...". Without it the first line read is already a
					// data sentence and must not be skipped.
					if (strCurrentLine.length() > 0 && strCurrentLine.charAt(0) == '@') {
						strMsg = "Start parsing header information.";
						if (!boolConsoleMode && jtextareaStatus != null) {
							jtextareaStatus.append("\n" + strMsg + "\n\n");
						}

						// Set search parameters for next part in the while loop
						boolReadNextLine = true;

						// Get NMEA File Creator
						// Advance to start position after the "@"
						gpxhdGpxHeader.setStrGpxCreator("");

						intCharCounter = 1;
						String tmpseek = "/";
						// Creator ends at the first forward slash
						int intFirstForwardSlash = strCurrentLine.indexOf(tmpseek);
						if (intFirstForwardSlash > 0 && intFirstForwardSlash < strCurrentLine.length()) {
							String strCreator = strCurrentLine.substring(intCharCounter, intFirstForwardSlash);
							if (strCreator != null && strCreator.length() > 0) {
								gpxhdGpxHeader.setStrGpxCreator(strCreator);
								if (!boolConsoleMode && jtextareaStatus != null) {
									jtextareaStatus.append("Creator: " + gpxhdGpxHeader.getStrGpxCreator() + "\n");
								}
							}
						}

						// Get GPX File Version
						// Initially no version set
						gpxhdGpxHeader.setStrGpxVersion("");
						tmpseek = "/ver";
						// GPX Version Seek start Index default value
						int intVersionStart = 0;
						// GPX Version Seek end Index default value
						int intVersionEnd = 0;
						int intSeek1 = strCurrentLine.indexOf(tmpseek);
						if (intSeek1 > 0) {
							// The version starts right after "/ver" and must be followed by at
							// least one character, else it is left empty.
							if (intSeek1 + tmpseek.length() < strCurrentLine.length()) {
								intVersionStart = intSeek1 + tmpseek.length();
							}
						}
						if (intVersionStart > 0) {

							tmpseek = "/";
							int intSeek2 = strCurrentLine.indexOf(tmpseek, intVersionStart);
							if (intSeek2 > intVersionStart) {
								// The closing slash must not be the last character of the line; a
								// version ending the line with "/" is therefore ignored.
								if (intSeek2 + tmpseek.length() < strCurrentLine.length()) {
									intVersionEnd = intSeek2;
								}
							}
							if (intVersionEnd > 0) {
								gpxhdGpxHeader.setStrGpxVersion(strCurrentLine.substring(intVersionStart, intVersionEnd));
								if (!boolConsoleMode && jtextareaStatus != null) {
									jtextareaStatus.append("Version: " + gpxhdGpxHeader.getStrGpxVersion() + "\n");
								}
							}
						}
						strMsg = "Header information parsed successfully.";
						if (!boolConsoleMode && jtextareaStatus != null) {
							jtextareaStatus.append("\n" + strMsg + "\n\n");
							jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
						}
					}

					// Read and parse GPS record position data for each position
					vecGpxRecords = new Vector();// Accumulator for the GPX records

					JWHGTGpxRecord gpxrecNew = null;
					JWHGTGpxRecord gpxrecReference = null;
					Vector vecTrackPointItem = null;

					intNumTotalRecords = 0;
					intNumSuccess = 0;

					// Maximum recorded date
					Date dateMaxRecordedDate = null;
					// Data distance GPS data for calculation          
					double dblDataDistanceGps = 0.0;
					// Data distance speed data for calculation          
					double dblDataDistanceSpeed = 0.0;

					int intcounter = 0;
					String strLatitudeHemisphereRef = "";
					String strLongitudeHemisphereRef = "";

					// Latest GGA and RMC sentences with their times
					Date ggaDate = null, rmcDate = null;
					Vector ggaVecRec = null, rmcVecRec = null;
					strMsg = "Start parsing data records.";
					if (!boolConsoleMode && jtextareaStatus != null) {
						jtextareaStatus.append("\n" + strMsg + "\n");
						jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
					}
					// Status area GUI element
					if (!boolConsoleMode && jtextareaStatus != null) {
						// append count to statusline
						jtextareaStatus.append("\nTotal processed records: " + intNumTotalRecords);
					}
					String strLine;
					String tmpValue;

					// Init gpx header object pause time with zero seconds
					if (gpxhdGpxHeader != null) {
						gpxhdGpxHeader.setIntTotalPauseTime(0);
					}
					while (true) {
						//------------------------------------------
						// Combine line(s) to single input record
						//------------------------------------------
						// Major processing loop for file import
						// File processing happens here
						boolean boolReadNextRecord = false;

						strLine = "";
						intSemicolonCount = 0;
						// Lines are joined until the combined text holds an even number of double
						// quotes, so a quoted field that spans line breaks stays in one record; an
						// odd count at end of file still ends the record.
						while (boolReadNextRecord == false && boolEndOfFileReached == false) {
							vecTrackPointItem = null;

							// Read next line unless the first line still has to be processed
							if (boolReadNextLine == true) {
								strCurrentLine = bufrdSourceFile.readLine();
							} else {
								// Without header the first line read is already a data line
								boolReadNextLine = true;
							}
							if (strCurrentLine != null) {
								// Create comparison as single string
								if (strCurrentLine.length() > 0) {
									strLine = strLine + strCurrentLine;

									// Count the double quotes of the combined string
									intSemicolonCount = 0;
									for (intcounter = 0; intcounter < strLine.length(); intcounter++) {
										if ((int) strLine.charAt(intcounter) == intLoadCharLimit) {
											intSemicolonCount++;
										}
									}
								}
							} else {
								// End of file reached
								boolEndOfFileReached = true;
							}
							// An even number of quotes marks the end of a multiline record
							if (intSemicolonCount % 2 == 0 || boolEndOfFileReached == true) {
								boolReadNextRecord = true;
							} else {
								boolReadNextRecord = false;
							}
						}

						//--------------------------------
						// Prepare in-between datasets
						//-------------------------------
						if (boolEndOfFileReached==false){

							if (strLine != null && strLine.length() > 0) {
								// Split the sentence into comma separated fields
								//   honoring double quoted fields
								vecTrackPointItem = JWHGTUtil.getVecCSVFields(strLine, ',', (char) 34);
								if (vecTrackPointItem != null && vecTrackPointItem.size() > 1) {
									// Keyword must be first string
									String strFirst = vecTrackPointItem.get(0).toString();
									if (strFirst != null && (strFirst.equals("$GPGGA") || strFirst.equals("$GPRMC"))) {
										// Second item has time values
										String strTimeHHMMSS = vecTrackPointItem.get(1).toString();
										// The first six characters of the time field are HHMMSS;
										// fractional seconds beyond them are dropped, so two
										// sentences in the same second match.
										if (strTimeHHMMSS != null && strTimeHHMMSS.trim().length() >= 6) {
											Date currentTime = JWHGTUtil.strHHMMSSPlainToDate(strTimeHHMMSS.trim().substring(0, 6));
											if (currentTime != null) {
												// A GGA needs 15 or 16 fields and an RMC 12 or 13; a
												// sentence of the right type but wrong size is
												// ignored and does not replace the previous copy.
												if (strFirst.equals("$GPGGA") && vecTrackPointItem.size() >= 15 && vecTrackPointItem.size() <= 16) {
													ggaDate = currentTime;
													ggaVecRec = vecTrackPointItem;
												} else {
													if (strFirst.equals("$GPRMC") && vecTrackPointItem.size() >= 12 && vecTrackPointItem.size() <= 13) {
														rmcDate = currentTime;
														rmcVecRec = vecTrackPointItem;
													}
												}
												// A point is built only when the latest GGA and RMC
												// carry the same time of day; each sentence type
												// keeps only its most recent copy, so a GGA with no
												// matching RMC is silently replaced by the next one.
												if (ggaDate != null && rmcDate != null && ggaDate.getTime() == rmcDate.getTime() && ggaVecRec != null && rmcVecRec != null) {
													gpxrecNew = new JWHGTGpxRecord();
													vecTrackPointItem = null;
													// The total counts every matched GGA/RMC pair, while
													// the success count only grows once a valid RMC date
													// gives the record a time; only those records are
													// stored.
													intNumTotalRecords++;

													// Set coordinates
													String strValue = ggaVecRec.get(2).toString();
													// GGA fields 2/3 are latitude and hemisphere, 4/5
													// longitude and hemisphere; the hemisphere must be
													// exactly one letter or the coordinate is skipped.
													if (strValue != null && strValue.trim().length() >= 2) {
														tmpValue = ggaVecRec.get(3).toString();
														if (tmpValue != null && tmpValue.trim().length() == 1) {
															strLatitudeHemisphereRef = tmpValue.trim();
															Double doubleLatitudeValue = JWHGTUtil.strNmeaGpsToDouble(strValue, strLatitudeHemisphereRef);
															if (doubleLatitudeValue != null) {
																gpxrecNew.setDoubleLatitudeValue(doubleLatitudeValue);
																if (gpxhdGpxHeader != null && gpxhdGpxHeader.getBoolGpsValues() == false) {
																	gpxhdGpxHeader.setBoolGpsValues(true);
																}
															}
														}
													}

													strValue = ggaVecRec.get(4).toString();
													if (strValue != null && strValue.trim().length() >= 2) {
														tmpValue = ggaVecRec.get(5).toString();
														if (tmpValue != null && tmpValue.trim().length() == 1) {
															strLongitudeHemisphereRef = tmpValue.trim();
															Double doubleLongitudeValue = JWHGTUtil.strNmeaGpsToDouble(strValue, strLongitudeHemisphereRef);
															if (doubleLongitudeValue != null) {
																gpxrecNew.setDoubleLongitudeValue(doubleLongitudeValue);
																if (gpxhdGpxHeader != null && gpxhdGpxHeader.getBoolGpsValues() == false) {
																	gpxhdGpxHeader.setBoolGpsValues(true);
																}
																// GPS distance is only summed between consecutive
																// stored points where neither sits at 0.0/0.0, which
																// is the value of a coordinate that was never set.
																if (gpxrecReference != null) {
																	// Process distance only between non zero positions
																	if ((!(gpxrecReference.getDoubleLatitudeValue() == 0.0 && gpxrecReference.getDoubleLongitudeValue() == 0.0))
																			&& (!(gpxrecNew.getDoubleLatitudeValue() == 0.0 && gpxrecNew.getDoubleLongitudeValue() == 0.0))) {
																		// Calculate GPS based distance value 
																		Double doubleCalculatedDistance = JWHGTUtil.calculateGpsPosDistance(gpxrecReference.getDoubleLatitudeValue(), gpxrecReference.getDoubleLongitudeValue(),
																				gpxrecNew.getDoubleLatitudeValue(), gpxrecNew.getDoubleLongitudeValue());
																		if (doubleCalculatedDistance >= 0) {
																			dblDataDistanceGps = dblDataDistanceGps + doubleCalculatedDistance;
																		}
																	}
																}
															}
														}
													}
													strValue = ggaVecRec.get(7).toString();
													if (strValue != null && strValue.trim().length() > 0) {
														Integer integerSatNumberValue = JWHGTUtil.editStringToInteger(strValue);
														if (integerSatNumberValue != null) {
															gpxrecNew.setIntSatNumberValue(integerSatNumberValue);
															// Satellite, altitude and speed flags on the header
															// are set only by non-zero values, so an all-zero
															// column counts as absent.
															if (gpxhdGpxHeader != null && integerSatNumberValue.intValue() > 0) {
																if (gpxhdGpxHeader.getBoolSatNumberValues() == false) {
																	gpxhdGpxHeader.setBoolSatNumberValues(true);
																}
															}
														}
													}

													strValue = ggaVecRec.get(9).toString();
													if (strValue != null && strValue.trim().length() > 0) {
														Double doubleAltitudeValue = JWHGTUtil.strGBToDouble(strValue);
														if (doubleAltitudeValue != null) {
															gpxrecNew.setDoubleAltitudeValue(doubleAltitudeValue);
															if (gpxhdGpxHeader != null && doubleAltitudeValue.doubleValue() != 0.0) {
																if (gpxhdGpxHeader.getBoolAltitudeValues() == false) {
																	gpxhdGpxHeader.setBoolAltitudeValues(true);
																}
															}
														}
													}

													strValue = rmcVecRec.get(7).toString();
													if (strValue != null && strValue.trim().length() > 0) {
														Double doubleSpeedValue = JWHGTUtil.strGBToDouble(strValue);
														if (doubleSpeedValue != null) {
															// RMC field 7 holds speed in knots; it is stored in
															// metres per second.
															gpxrecNew.setDoubleSpeedValue(JWHGTUtil.convertSpeedKnotsToMs(doubleSpeedValue.doubleValue()));
															if (gpxhdGpxHeader != null && gpxrecNew.getDoubleSpeedValue() > 0.0) {
																if (gpxhdGpxHeader.getBoolSpeedValues() == false) {
																	gpxhdGpxHeader.setBoolSpeedValues(true);
																}
															}
														}
													}

													strValue = rmcVecRec.get(9).toString();
													if (strValue != null && strValue.trim().length() >= 6) {
														Date datePointDate = JWHGTUtil.strDDMMYYToDate(strValue.trim().substring(0, 6));
														if (datePointDate != null) {
															// The RMC date (DDMMYY) and the GGA time of day are
															// added as millisecond values, so the record time is
															// the date at midnight plus the parsed time offset;
															// both helpers must agree on the time zone or the
															// sum shifts.
															gpxrecNew.setDateTimeValue(new Date(ggaDate.getTime() + datePointDate.getTime()));
															if (gpxhdGpxHeader != null && gpxrecNew.getDateTimeValue() != null) {
																if (gpxhdGpxHeader.getDateRecordStartDate() == null || gpxrecNew.getDateTimeValue().compareTo(gpxhdGpxHeader.getDateRecordStartDate()) < 0) {
																	gpxhdGpxHeader.setDateRecordStartDate(gpxrecNew.getDateTimeValue());
																}
															}
															if (gpxrecNew.getDateTimeValue() != null && (dateMaxRecordedDate == null || gpxrecNew.getDateTimeValue().compareTo(dateMaxRecordedDate) > 0)) {
																dateMaxRecordedDate = gpxrecNew.getDateTimeValue();
															}
															// Speed distance uses the time between this and the
															// previous stored point together with the current
															// speed.
															if (gpxrecReference != null) {
																// Process distance only for non negative speeds
																if (gpxrecNew.getDoubleSpeedValue() >= 0) {
																	// Calculate Speed based distance value 
																	Double doubleCalculatedDistance = JWHGTUtil.calculateDistanceSpeed(gpxrecReference.getDateTimeValue(),
																			gpxrecNew.getDateTimeValue(), gpxrecNew.getDoubleSpeedValue());
																	if (doubleCalculatedDistance >= 0) {
																		dblDataDistanceSpeed = dblDataDistanceSpeed + doubleCalculatedDistance;
																	}
																}

																long doubleCalculatedPause = 0;
																if (gpxhdGpxHeader != null) {
																	// Gap between this point and the previous stored
																	// point, in whole seconds; any gap of at least the
																	// preferred pause period is added to the total pause
																	// time in full, e.g. a 90 s gap with a 60 s period
																	// adds 90 s.
																	doubleCalculatedPause = (gpxrecNew.getDateTimeValue().getTime() - gpxrecReference.getDateTimeValue().getTime()) / 1000;
																	if (doubleCalculatedPause > 0) {
																		// Check if more than n seconds have passed since last known record time
																		if (doubleCalculatedPause >= myMainApp.getIntPrefPauseDetectionPeriod()) {
																			gpxhdGpxHeader.setIntTotalPauseTime(gpxhdGpxHeader.getIntTotalPauseTime() + (int) doubleCalculatedPause);
																		}
																	}
																}
															}

															// Each record carries the running distance so far,
															// GPS based when any coordinate was seen, otherwise
															// speed based; with neither, the record keeps its
															// default.
															if (gpxhdGpxHeader.getBoolGpsValues() == true) {
																gpxrecNew.setDoubleImportDistanceMetersValue(dblDataDistanceGps);
															} else {
																if (gpxhdGpxHeader.getBoolSpeedValues() == true) {
																	gpxrecNew.setDoubleImportDistanceMetersValue(dblDataDistanceSpeed);
																} 
															}
															intNumSuccess++;

															//---------------------------------
															// Add new data to result vector 
															//---------------------------------
															// Add last position record number
															gpxrecNew.setIntRecordNumber(intNumTotalRecords);
															vecGpxRecords.add(gpxrecNew);

															gpxrecReference = gpxrecNew;
															if (!boolConsoleMode && jtextareaStatus != null) {
																strMsg = jtextareaStatus.getText();
																jtextareaStatus.moveCaretPosition(strMsg.length() - 1);
																// Replace the trailing record count in the status area
																if (strMsg != null && strMsg.length() > (intNumTotalRecords - 1 + "").length()) {
																	jtextareaStatus.replaceRange(intNumTotalRecords + "", strMsg.length() - ((intNumTotalRecords - 1 + "").length()), strMsg.length());
																}
															}
														}
													}

												}
											}
										}

									}  
								}
							}
						}

						// End of source file reached
						if (boolEndOfFileReached == true) {
							break;
						}
					}
					// Output imported record summary in GUI mode
					if (!boolConsoleMode && jtextareaStatus != null) {
						//---------------------------------
						// Print summary information  
						//---------------------------------
						jtextareaStatus.append("\nSuccessfully parsed records: " + intNumSuccess + "\n");
						jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
					}
					if (gpxhdGpxHeader != null && intNumTotalRecords > 0) {
						//---------------------------------
						// Determine GPX record training time
						//---------------------------------           
						if (!boolConsoleMode && jtextareaStatus != null) {
							jtextareaStatus.append("\n");
							jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
						}
						if (dateMaxRecordedDate != null && gpxhdGpxHeader.getDateRecordStartDate() != null) {
							if (dateMaxRecordedDate.compareTo(gpxhdGpxHeader.getDateRecordStartDate()) > 0) {
								// Calculate difference in seconds                     	   
								gpxhdGpxHeader.setIntTotalRecordTrainingTime((int) ((dateMaxRecordedDate.getTime() - gpxhdGpxHeader.getDateRecordStartDate().getTime()) / 1000));
								if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > 0) {
									if (!boolConsoleMode && jtextareaStatus != null) {
										jtextareaStatus.append("Total Record Training Time (Gross): " + JWHGTUtil.secondsToHHMMSS(gpxhdGpxHeader.getIntTotalRecordTrainingTime()) + " \n");
										jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
										// Show pause time and net training time
										if (gpxhdGpxHeader.getIntTotalPauseTime() >= 0) {
											jtextareaStatus.append("Total Record Pause Time: " + JWHGTUtil.secondsToHHMMSS(gpxhdGpxHeader.getIntTotalPauseTime()) + " \n");
											jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
											if ((gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime()) > 0) {
												jtextareaStatus.append("Total Record Training Time (Net): " + JWHGTUtil.secondsToHHMMSS(gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime()) + " \n");
												jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
											}
										}
									}
								}
							}
						}
						//---------------------------------
						// Summary of type specific  
						//   or recorded distance  
						//---------------------------------
						if (!boolConsoleMode && jtextareaStatus != null) {
							jtextareaStatus.append("\n");
							jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
						}
						// GPX training was involved with GPS readings
						if (dblDataDistanceGps > 0) {
							gpxhdGpxHeader.setIntTotalDistanceGps((int) Math.round(dblDataDistanceGps));
							if (!boolConsoleMode && jtextareaStatus != null) {
								jtextareaStatus.append("Approx. Total Distance (GPS): " + gpxhdGpxHeader.getIntTotalDistanceGps() + " m" + "\n");
								jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
								if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > 0) {
									// Average speed divides whole metres by gross seconds, e.g.
									// 5400 m over 5400 s gives 1.0 m/s.
									Double doubleCalcAvgSpeed = (double) gpxhdGpxHeader.getIntTotalDistanceGps() / (double) gpxhdGpxHeader.getIntTotalRecordTrainingTime();
									jtextareaStatus.append("Approx. Average Speed (GPS): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleCalcAvgSpeed) + "\n");
									jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
									// Check if record training time is more than pause time
									//   and if they are actually different values
									if (gpxhdGpxHeader.getIntTotalPauseTime() > 0) {
										// Net training time must stay positive
										if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > gpxhdGpxHeader.getIntTotalPauseTime()) {
											// Check if they are actually different values
											if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() != gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime()) {
												if (!boolConsoleMode && jtextareaStatus != null) {
													Double doubleCalcAvgSpeedNetTime = (double) gpxhdGpxHeader.getIntTotalDistanceGps() / (double) ((gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime()));
													jtextareaStatus.append("Approx. Average Net Time Speed (GPS): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleCalcAvgSpeedNetTime) + "\n");
													jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);

												}
											}
										}
									}
								}
								jtextareaStatus.append("\n");
								jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
							}
						}
						// GPX training was involved with measured speed readings
						if (dblDataDistanceSpeed > 0) {
							gpxhdGpxHeader.setIntTotalDistanceSpeed((int) Math.round(dblDataDistanceSpeed));
							if (!boolConsoleMode && jtextareaStatus != null) {
								jtextareaStatus.append("Approx. Total Distance (Speed): " + gpxhdGpxHeader.getIntTotalDistanceSpeed() + " m" + "\n");
								jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
								if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > 0) {
									Double doubleCalcAvgSpeed = (double) gpxhdGpxHeader.getIntTotalDistanceSpeed() / (double) gpxhdGpxHeader.getIntTotalRecordTrainingTime();
									jtextareaStatus.append("Approx. Average Speed (Speed): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleCalcAvgSpeed) + "\n");
									jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
									// Check if record training time is more than pause time
									//   and if they are actually different values
									if (gpxhdGpxHeader.getIntTotalPauseTime() > 0) {
										// Net training time must stay positive
										if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > gpxhdGpxHeader.getIntTotalPauseTime()) {
											// Check if they are actually different values
											if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() != gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime()) {
												if (!boolConsoleMode && jtextareaStatus != null) {
													Double doubleCalcAvgSpeedNetTime = (double) gpxhdGpxHeader.getIntTotalDistanceSpeed() / (double) ((gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime()));
													jtextareaStatus.append("Approx. Average Net Time Speed (Speed): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleCalcAvgSpeedNetTime) + "\n");
													jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);

												}
											}
										}
									}
								}
								jtextareaStatus.append("\n");
								jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
							}
						}

						// Store the total import distance, GPS based first
						if (gpxhdGpxHeader.getBoolGpsValues() == true && dblDataDistanceGps >= 0) {
							gpxhdGpxHeader.setDoubleTotalImportDistanceMeters(dblDataDistanceGps);
						} else if (gpxhdGpxHeader.getBoolSpeedValues() == true && dblDataDistanceSpeed >= 0) {
							gpxhdGpxHeader.setDoubleTotalImportDistanceMeters(dblDataDistanceSpeed);
						} 


					}

					// Success needs at least one matched pair; the header is stored even when no
					// record got a valid date, but then no records are stored.
					if (intNumTotalRecords > 0 && vecGpxRecords != null) {
						// Show OK message                    
						strMsg = "Data records parsed successfully.";
						if (!boolConsoleMode && jtextareaStatus != null) {
							jtextareaStatus.append("\n" + strMsg + "\n\n");
							jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
						}                                                
						//---------------------------------------------------
						// Set records and GPX header to main app instance       
						//---------------------------------------------------
						if (gpxhdGpxHeader != null && myMainApp != null) {
							myMainApp.setGpxHeader(gpxhdGpxHeader);
						}
						if (vecGpxRecords != null && !vecGpxRecords.isEmpty() && myMainApp != null) {
							myMainApp.setVecGpxRecords(vecGpxRecords);
						}
						boolReturn = true;
						strMsg = "File import finished successfully.";
						if (!boolConsoleMode && jtextareaStatus != null) {
							jtextareaStatus.append("\n" + strMsg + "\n");
							jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
						}
					} else {
						strMsg = "Import aborted. No data records could be loaded.";
						// Do less output for CLI run
						if (!boolConsoleMode) {
							Toolkit.getDefaultToolkit().beep();
							JOptionPane.showMessageDialog(jframeGuiOwner, strMsg, "Error", JOptionPane.ERROR_MESSAGE);
							if (!boolConsoleMode && jtextareaStatus != null) {
								jtextareaStatus.append("\n" + strMsg + "\n");
							}
						} else {
							System.out.println(strMsg);
						}
					}
				} else {
					// A file with no lines at all ends here without any header or record.
					strMsg = "Import aborted. Source file is empty.";
					// Do less output for CLI run
					if (!boolConsoleMode) {
						Toolkit.getDefaultToolkit().beep();
						JOptionPane.showMessageDialog(jframeGuiOwner, strMsg, "Error", JOptionPane.ERROR_MESSAGE);
						if (!boolConsoleMode && jtextareaStatus != null) {
							jtextareaStatus.append("\n" + strMsg + "\n");
						}
					} else {
						System.out.println(strMsg);
					}
				}
				// Streams are closed only on the normal path; when an IOException is thrown they
				// are left for garbage collection.
				if (bufrdSourceFile != null) {
					bufrdSourceFile.close();
					bufrdSourceFile = null;
				}
				if (filrdSourceFile != null) {
					filrdSourceFile.close();
					filrdSourceFile = null;
				}
				bufrdSourceFile = null;
			} catch (IOException ioexParameterFileAccess) {
				strMsg = "Import aborted. File access error.";
				// Do less output for CLI run
				if (!boolConsoleMode) {
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(jframeGuiOwner, strMsg, "Error", JOptionPane.ERROR_MESSAGE);
					if (!boolConsoleMode && jtextareaStatus != null) {
						jtextareaStatus.append("\n" + strMsg + "\n");
					}
				} else {
					System.out.println(strMsg);
				}
			} 
		} else {
			strMsg = "Import aborted. Invalid source file.";
			// Do less output for CLI run
			if (!boolConsoleMode) {
				Toolkit.getDefaultToolkit().beep();
				JOptionPane.showMessageDialog(jframeGuiOwner, strMsg, "Error", JOptionPane.ERROR_MESSAGE);
				if (!boolConsoleMode && jtextareaStatus != null) {
					jtextareaStatus.append("\n" + strMsg + "\n");
				}
			} else {
				System.out.println(strMsg);
			}
		}
		return boolReturn;
	}                                      
}
