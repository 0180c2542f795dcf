import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextArea;

/**
 * Parses the text of an HRM file into a JWHGTHrmHeader. Progress is written to the status text
 * area unless in console mode or the area is null.
 */
public class JWHGTImporter 
implements Runnable
{

	private boolean boolConsoleMode = false;
	private JTextArea jtextareaStatus;

	private JWHGTHrmHeader hrmhdHrmHeader = null;


	///////////////////////////////////////////////////////////////////////////
	// Method: parseHRMHeader
	//
	// PARAMETERS:		strIn				header
	///////////////////////////////////////////////////////////////////////////
	public boolean parseHRMHeader(String strIn)
	{
		hrmhdHrmHeader = new JWHGTHrmHeader();
		hrmhdHrmHeader.setStrFileType(JWHGT.strarrHrmFileTypes[0]);
		hrmhdHrmHeader.setBoolHRValues(true);
			
		boolean boolSuccess = false;

		if (strIn != null && strIn.length() > 0)
		{
			int intIndex = 0;
			String strKey = "";
			
			char chNewLine = '\n';
			String strValue = "";
			
			boolean boolModeIsOldMode = false;
			boolean boolSModeIsSMode = false;

			// check for Version vs. SMode/Mode; need to find newline or similar first
			String strVersionKey = "Version=";
			intIndex = strIn.indexOf(strVersionKey);
			// A key found at position 0 is treated the same as a missing key, because the test is
			// "> 0". The same rule applies to every later indexOf lookup.
			if (intIndex > 0)
			{
				int intTempIndex = intIndex + strVersionKey.length();
				strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
				// A value over 50 characters means readLine ran past the end of the line, so
				// chNewLine is not the file's line break. It retries with '\r', then with the
				// first character of the platform line separator. The chosen chNewLine is then
				// used for every later key and section.
				if (strValue != null && strValue.length() > 50)
				{
					// perhaps the line separator is \r

					// try again with a new line separator
					chNewLine = '\r';
					strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
					if (strValue != null && strValue.length() > 50)
					{
						// try again but use getProperty to get line separator
						String strLineSep = System.getProperty("line.separator");
						if (strLineSep != null && strLineSep.length() > 0)
						{
							// try again with a new line separator
							chNewLine = strLineSep.charAt(0);
							strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
						}
					}
				}
						
				// Skips the value, then every character up to and including the next chNewLine.
				// This leaves intTempIndex at the start of the following line, or at the end of
				// the input. Every later key repeats this pattern.
				intTempIndex += strValue.length();
				char chTemp = ' ';
				while (intTempIndex < strIn.length() && chTemp != chNewLine)
				{
					chTemp = strIn.charAt(intTempIndex++);
				}
				if (strValue != null && strValue.length() > 0)
				{
					hrmhdHrmHeader.setStrHrmVersion(strValue);
											
					if (!this.boolConsoleMode && this.jtextareaStatus != null)
					{
						this.jtextareaStatus.append("HRM Version: " + hrmhdHrmHeader.getStrHrmVersion() + "\n");
					}
					
					// proceed, checking for key Mode or SMode, depending on what type this is
					// HRM version must match certain conditions, else do not import header
					if (hrmhdHrmHeader.getStrHrmVersion() != null && hrmhdHrmHeader.getStrHrmVersion().length() > 0 &&
						(hrmhdHrmHeader.getStrHrmVersion().equals("102") ||
						hrmhdHrmHeader.getStrHrmVersion().equals("105") ||
						hrmhdHrmHeader.getStrHrmVersion().equals("106") ||
						hrmhdHrmHeader.getStrHrmVersion().equals("107")))
					{
						// get Mode string based on version number
						if (hrmhdHrmHeader.getStrSMode() != null &&
							(hrmhdHrmHeader.getStrHrmVersion().equals("102") ||
							hrmhdHrmHeader.getStrHrmVersion().equals("105")))
						{
							// Versions 102 and 105 read "Mode=" only if the new header already
							// reports a non-null SMode. Otherwise every accepted version reads
							// "SMode=". The two flags decide which length check and which column
							// layout apply below.
							strKey = "Mode=";
							boolModeIsOldMode = true;
						}
						else
						{
							strKey = "SMode=";
							boolSModeIsSMode = true;
						}
						strValue = "";
						intIndex = strIn.indexOf(strKey);
						if (intIndex > 0)
						{
							intTempIndex = intIndex + strKey.length();
							strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
							intTempIndex += strValue.length();
							chTemp = ' ';
							while (intTempIndex < strIn.length() && chTemp != chNewLine)
							{
								chTemp = strIn.charAt(intTempIndex++);
							}
							if (strValue != null && strValue.length() > 0)
							{
								hrmhdHrmHeader.setStrSMode(strValue);
														
								if (!this.boolConsoleMode && this.jtextareaStatus != null)
								{
									this.jtextareaStatus.append("SMode: " + hrmhdHrmHeader.getStrSMode() + "\n");
								}
								
								// see if length corresponds to old Polar software (length = 3) or new Polar software (length >= 8)
								if ((boolModeIsOldMode && hrmhdHrmHeader.getStrSMode().length() == 3) ||
									(boolSModeIsSMode && hrmhdHrmHeader.getStrSMode().length() >= 8))
								{
									// clear all flags first, so that only modes present in strSMode get set
									hrmhdHrmHeader.setBoolSpeedValues(false);
									hrmhdHrmHeader.setBoolCadenceValues(false);
									hrmhdHrmHeader.setBoolAltitudeValues(false);
									hrmhdHrmHeader.setBoolPowerValues(false);
									hrmhdHrmHeader.setBoolPowerLRBalanceValues(false);
									hrmhdHrmHeader.setBoolPowerPedallingIndexValues(false);
									hrmhdHrmHeader.setBoolHrCcValues(false);
									
									hrmhdHrmHeader.setBoolUsUnits(false);
									hrmhdHrmHeader.setBoolAirPressureValues(false);
												
									// Old Mode strings must be exactly 3 characters long, and
									// SMode strings at least 8, before any flag is set. Every flag
									// except HR values is cleared first, so a flag is true only if
									// its position in the string sets it.
									if (boolModeIsOldMode)
									{
										// handle old mode
										hrmhdHrmHeader.setBoolHrCcValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(1,2)));								
										// Old layout: position 1 is the HR/CC flag and position 2
										// is US units. Position 0 matters only when HR/CC is set:
										// "0" means cadence and "1" means altitude. Any other
										// digit sets neither.
										if (hrmhdHrmHeader.getBoolHrCcValues())
										{
											// first digit selects the HR/CC column: cadence if 0, altitude if 1
											if (hrmhdHrmHeader.getStrSMode().substring(0,1).equals("0"))
											{
												hrmhdHrmHeader.setBoolCadenceValues(true);
											}
											else if (hrmhdHrmHeader.getStrSMode().substring(0,1).equals("1"))
											{
												hrmhdHrmHeader.setBoolAltitudeValues(true);
											}
										}
											
										hrmhdHrmHeader.setBoolUsUnits(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(2,3)));
									}
									else
									{
										// handle new mode
										hrmhdHrmHeader.setBoolSpeedValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(0,1)));
										hrmhdHrmHeader.setBoolCadenceValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(1,2)));
										hrmhdHrmHeader.setBoolAltitudeValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(2,3)));
										hrmhdHrmHeader.setBoolPowerValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(3,4)));
										hrmhdHrmHeader.setBoolPowerLRBalanceValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(4,5)));
										hrmhdHrmHeader.setBoolPowerPedallingIndexValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(5,6)));
										hrmhdHrmHeader.setBoolHrCcValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(6,7)));	
										hrmhdHrmHeader.setBoolUsUnits(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(7,8)));	
										
										// The 9th position, air pressure, is optional. With
										// exactly 8 characters it stays false.
										if (hrmhdHrmHeader.getStrSMode().length() > 8)
										{
											hrmhdHrmHeader.setBoolAirPressureValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(8,9)));		
										}
									}
															
									if (!this.boolConsoleMode && this.jtextareaStatus != null)
									{					
										this.jtextareaStatus.append("Speed Values: " + hrmhdHrmHeader.getBoolSpeedValues() + "\n");
										this.jtextareaStatus.append("Cadence Values: " + hrmhdHrmHeader.getBoolCadenceValues() + "\n");
										this.jtextareaStatus.append("Altitude Values: " + hrmhdHrmHeader.getBoolAltitudeValues() + "\n");
										this.jtextareaStatus.append("Power Values: " + hrmhdHrmHeader.getBoolPowerValues() + "\n");
										this.jtextareaStatus.append("Power LR Balance Values: " + hrmhdHrmHeader.getBoolPowerLRBalanceValues() + "\n");
										this.jtextareaStatus.append("Power Pedalling Index Values: " + hrmhdHrmHeader.getBoolPowerPedallingIndexValues() + "\n");
										this.jtextareaStatus.append("HR/CC Values: " + hrmhdHrmHeader.getBoolHrCcValues() + "\n");
										
										this.jtextareaStatus.append("US Units: " + hrmhdHrmHeader.getBoolUsUnits() + "\n");
										this.jtextareaStatus.append("Air Pressure Values: " + hrmhdHrmHeader.getBoolAirPressureValues() + "\n");
									}
										
									// get Date
									strKey = "Date=";		
									strValue = "";
									intIndex = strIn.indexOf(strKey);
									if (intIndex > 0)
									{
										intTempIndex = intIndex + strKey.length();
										strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
										intTempIndex += strValue.length();
										chTemp = ' ';
										while (intTempIndex < strIn.length() && chTemp != chNewLine)
										{
											chTemp = strIn.charAt(intTempIndex++);
										}
										if (strValue != null && strValue.length() > 0)
										{
											String strDate = strValue;
													
											if (strDate != null && strDate.length() > 0)
											{						
												// get StartTime
												strKey = "StartTime=";
												strValue = "";
												intIndex = strIn.indexOf(strKey);
												if (intIndex > 0)
												{
													intTempIndex = intIndex + strKey.length();
													strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
													intTempIndex += strValue.length();
													chTemp = ' ';
													while (intTempIndex < strIn.length() && chTemp != chNewLine)
													{
														chTemp = strIn.charAt(intTempIndex++);
													}
													if (strValue != null && strValue.length() > 0)
													{	
														// strip whatever follows the decimal point (e.g. milliseconds, etc.)
														// setup & parse first portion
														intIndex = -1;
														String strTempValue = "";
														String strStartTime = null;
														intIndex = strValue.indexOf('.');
														// Keeps only the text before the first '.'. For
														// example, "10:15:30.0" becomes "10:15:30". A '.' at
														// position 0 is ignored, and the whole value is
														// kept.
														if (intIndex > 0 && intIndex < strValue.length())
														{
															strStartTime = strValue.substring(0, intIndex);
														}
														else
														{
															strStartTime = strValue;
														}
														
														if (strStartTime != null && strStartTime.length() > 0)
														{
															// Date and StartTime are joined before parsing. For
															// example, Date "20050312" and StartTime "10:15:30"
															// give "20050312 10:15:30". If parsing fails, parse
															// returns null and nothing after this point in the
															// header is read, so the method returns false.
															SimpleDateFormat dtfmtFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
															ParsePosition parpsPos = null;
															Date dateRecordStart = new Date();
															parpsPos = new ParsePosition(0); 
															
															// combine into one string before parsing
															strKey = strDate + " " + strStartTime;
															dateRecordStart = dtfmtFormat.parse(strKey, parpsPos);
															
															if (dateRecordStart != null && !dateRecordStart.equals("00000000 00:00:00"))
															{
																// The same parsed value serves as both the header
																// start and the record start.
																hrmhdHrmHeader.setDateHeaderStartDate(dateRecordStart);
																hrmhdHrmHeader.setDateRecordStartDate(dateRecordStart);
																
																if (!this.boolConsoleMode && this.jtextareaStatus != null)
																{
																	this.jtextareaStatus.append("Start Date: " + JWHGTUtil.dateToString(hrmhdHrmHeader.getDateRecordStartDate()) + " " + JWHGTUtil.dateTimeToString(hrmhdHrmHeader.getDateRecordStartDate()) + "\n");
																}
																
																// get Length
																strKey = "Length=";
																strValue = "";
																intIndex = strIn.indexOf(strKey);
																if (intIndex > 0)
																{
																	intTempIndex = intIndex + strKey.length();
																	strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
																	intTempIndex += strValue.length();
																	chTemp = ' ';
																	while (intTempIndex < strIn.length() && chTemp != chNewLine)
																	{
																		chTemp = strIn.charAt(intTempIndex++);
																	}
																	if (strValue != null && strValue.length() > 0)
																	{
																		// strip fraction (everything beyond decimal point)
																		// setup & parse first portion
																		intIndex = -1;
																		strTempValue = "";
																		String strLength = "";
																		intIndex = strValue.indexOf('.');
																		if (intIndex > 0 && intIndex < strValue.length())
																		{
																			strLength = strValue.substring(0, intIndex);
																		}
																		else
																		{
																			strLength = strValue;
																		}

																		if (strLength != null && strLength.length() > 0)
																		{
																			// "01:30:00" becomes 5400 seconds. The value goes
																			// through a Date in milliseconds and back, so the
																			// stored total is 5400 again.
																			int intTrainingTime = JWHGTUtil.convertHHMMSSToSeconds(strLength);
																			
																			java.util.Date dateConvertDate = new java.util.Date(intTrainingTime * 1000);
																			
																			if (dateConvertDate != null && !dateConvertDate.equals("00:00:00"))
																			{
																				hrmhdHrmHeader.setIntTotalRecordTrainingTime(((int)(dateConvertDate.getTime() / 1000)));
																					
																				if (!this.boolConsoleMode && this.jtextareaStatus != null)
																				{
																					this.jtextareaStatus.append("Total Header Training Time: " + JWHGTUtil.secondsToHHMMSS(hrmhdHrmHeader.getIntTotalRecordTrainingTime()) + "\n");
																				}
																			}
																		}
																	}
																}
																
																// get Interval
																strKey = "Interval=";
																strValue = "";
																intIndex = strIn.indexOf(strKey);
																if (intIndex > 0)
																{
																	intTempIndex = intIndex + strKey.length();
																	strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
																	intTempIndex += strValue.length();
																	chTemp = ' ';
																	while (intTempIndex < strIn.length() && chTemp != chNewLine)
																	{
																		chTemp = strIn.charAt(intTempIndex++);
																	}
																	if (strValue != null && strValue.length() > 0)
																	{														
																		String strInterval = strValue;

																		if (strInterval != null && strInterval.length() > 0)
																		{
																			Integer intTempObj = JWHGTUtil.editStringToInteger(strInterval);
																			// Only a positive interval is stored. A missing,
																			// non-numeric or zero interval leaves boolSuccess
																			// false.
																			if (intTempObj != null && intTempObj.intValue() > 0)
																			{
																				hrmhdHrmHeader.setIntInterval(intTempObj);
																				
																				if (!this.boolConsoleMode && this.jtextareaStatus != null)
																				{
																					this.jtextareaStatus.append("HRM Interval Value: " + hrmhdHrmHeader.getIntInterval() + "\n");
																				}
																				
																				// an interval of 238 marks a read mode that is not supported
																				if (intTempObj.intValue() != 238)
																				{
																					boolSuccess = true;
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
									}
								}
							}
						}
					}
				}
			}
				
			// only parse Note, IntTimes sections if no problems were found
			if (boolSuccess)
			{			
				// get Note
				String strNote = "";
				String strLine = "";
				intIndex = -1;
				// The "[Note]" line itself is read and skipped. The lines after it are appended
				// with no separator. Reading stops at the first empty line, at the end of the
				// input, or once more than 250 characters are collected.
				intIndex = strIn.indexOf("[Note]");
				if (intIndex > 0 && intIndex < strIn.length())
				{
					strLine = JWHGTUtil.readLine(strIn, intIndex, chNewLine, '"').trim();
					intIndex += strLine.length();
					char chTemp = ' ';
					while (intIndex < strIn.length() && chTemp != chNewLine)
					{
						chTemp = strIn.charAt(intIndex++);
					}
					
					int intCount = 1;		
					while (strNote != null && strNote.length() <= 250 &&
						strLine != null && strLine.length() > 0 && intIndex > 0 && intIndex < strIn.length())
					{
						strLine = JWHGTUtil.readLine(strIn, intIndex, chNewLine, '"').trim();
						strNote += strLine;
						intIndex += strLine.length();										
						
						chTemp = ' ';
						while (intIndex < strIn.length() && chTemp != chNewLine)
						{
							chTemp = strIn.charAt(intIndex++);
						}

						intCount++;
					}
					
					if (strNote != null && strNote.length() > 0)
					{
						// cut off anything over the maximum length
						if (strNote.length() > 250)
						{
							// The loop can overshoot by most of one line, so the note is cut back
							// to exactly 250 characters.
							strNote = strNote.substring(0, 250);
						}
						
						// screen out for console mode
						if (!this.boolConsoleMode && this.jtextareaStatus != null)
						{
							this.jtextareaStatus.append("\nActivity Notes:\n");
							this.jtextareaStatus.append(strNote + "\n");
						}
					}
					else
					{
						strNote = "";
					}
				}
				
				// set values parsed from Note section
				hrmhdHrmHeader.setStrActivityNotes(strNote);

				
				// get IntTimes
				Vector vecLapTimeRecords = new Vector();
				intIndex = -1;
				// Each IntTimes entry spans several lines. New-mode entries use 5 lines and
				// old-mode entries use 3. The outer loop ends at the first empty line or at the
				// end of the input.
				intIndex = strIn.indexOf("[IntTimes]");
				if (intIndex > 0 && intIndex < strIn.length())
				{		
					String strKeyword = null;
					String strQuote = null;
					String strQuoteData = "";
					StringBuilder strSBuilder = null;
					String strNoQuoteData = null;
					double doubleLatitude = -1.0;
					String strNC = "";

					strLine = JWHGTUtil.readLine(strIn, intIndex, chNewLine, '"').trim();
					intIndex += strLine.length();
					char chTemp = ' ';
					while (intIndex < strIn.length() && chTemp != chNewLine)
					{
						chTemp = strIn.charAt(intIndex++);
					}

					if (!this.boolConsoleMode && this.jtextareaStatus != null)
					{
						this.jtextareaStatus.append("\nLap Times: ");
					}
							
					int intIndexItems = 0;
					int intIndexLatitude = 0;
					int intIndexEmu = 0;
					int intCount = 1;
					
					while (strLine != null && strLine.length() > 0 && intIndex > 0 && intIndex < strIn.length())
					{
						strLine = JWHGTUtil.readLine(strIn, intIndex, chNewLine, '"');
						
						// number of lines read for the current IntTimes entry
						intIndexItems = 1;
						
						strLine = strLine.trim();
						intIndex += strLine.length();
						
						chTemp = ' ';
						while (intIndex < strIn.length() && chTemp != chNewLine)
						{
							chTemp = strIn.charAt(intIndex++);
						}
															
						if (strLine != null && strLine.length() > 0)
						{
							// split the IntTimes entry into its tab-separated fields
							Vector vecCSVFields = JWHGTUtil.getVecCSVFields(strLine, '\t', '"');
							
							String strTime = ""; 
							String strField = "";
							Integer intTempObj = null;
							int intTime = -1;
							double doubleTemp = -1.0;
							
							if (vecCSVFields != null && vecCSVFields.size() > 0)
							{
								// get Time
								strTime = vecCSVFields.get(0).toString();
								if (strTime != null && strTime.length() > 0)
								{
									// x 1000 to put into milliseconds
									intTime = JWHGTUtil.convertHHMMSSToSeconds(strTime);
									// The lap time is kept as a Date of seconds times 1000
									// milliseconds. For example, "00:05:10" becomes 310000 ms and
									// is shown again as 00:05:10.
									java.util.Date dateConvertDate = new java.util.Date(intTime * 1000);
									
									if (dateConvertDate != null)
									{
										// save interval data
										JWHGTHrmLapTimeRecord lrntmLapTimeRecord = new JWHGTHrmLapTimeRecord();
										// Record numbers start at 1 and follow the order of the
										// records added. An entry whose time field is empty adds
										// no record and takes no number.
										lrntmLapTimeRecord.setIntRecordNumber(vecLapTimeRecords.size() + 1);
										lrntmLapTimeRecord.setDateDateValue(dateConvertDate);															

										if (!this.boolConsoleMode && this.jtextareaStatus != null)
										{
											if (lrntmLapTimeRecord.getIntRecordNumber() == 1)
											{
												this.jtextareaStatus.append("\n");
											}
										}
										
										String strLapTime = "Lap Time " + lrntmLapTimeRecord.getIntRecordNumber() + ":  " + JWHGTUtil.secondsToHHMMSS(((int)(lrntmLapTimeRecord.getDateDateValue().getTime() / 1000)));
										
										if (!this.boolConsoleMode && this.jtextareaStatus != null)
										{
											this.jtextareaStatus.append(strLapTime + "\n");
											this.jtextareaStatus.moveCaretPosition(this.jtextareaStatus.getText().length()-1);
										}
										
										// get HR
										strField = vecCSVFields.get(3).toString();
										if (strField != null && strField.length() > 0)
										{
											intTempObj = JWHGTUtil.editStringToInteger(strField);
											if (intTempObj != null)
											{
												// set HR in record
												lrntmLapTimeRecord.setIntAverageHRValue(intTempObj);
											}
										}

										// get Max HR
										strField = vecCSVFields.get(4).toString();
										if (strField != null && strField.length() > 0)
										{
											intTempObj = JWHGTUtil.editStringToInteger(strField);
											if (intTempObj != null)
											{
												// set MaxHR in record
												lrntmLapTimeRecord.setIntMaximumHRValue(intTempObj);
											}
										}

										// New mode reads up to the 4th line of the entry. Field 3
										// of that line is the temperature. If fewer lines remain,
										// the last line read is used instead.
										if (!boolModeIsOldMode)
										{
											// read the following lines of this entry; the last one read holds the temperature
											while (strLine != null && strLine.length() > 0 && intIndexItems <= 3 && intIndex > 0 && intIndex < strIn.length()) 	
											{
												strLine = JWHGTUtil.readLine(strIn, intIndex, chNewLine, '"');
												intIndexItems++;
												strLine = strLine.trim();
												intIndex += strLine.length();
												
												chTemp = ' ';
												while (intIndex < strIn.length() && chTemp != chNewLine)
												{
													chTemp = strIn.charAt(intIndex++);
												}
											}
											
											if (strLine != null && strLine.length() > 0)
											{
												vecCSVFields = JWHGTUtil.getVecCSVFields(strLine, '\t', '"');
												if (vecCSVFields != null && vecCSVFields.size() > 3)
												{
													// get Temperature
													strField = vecCSVFields.get(3).toString();
													if (strField != null && strField.length() > 0)
													{
														intTempObj = JWHGTUtil.editStringToInteger(strField);
														if (intTempObj != null)
														{
															doubleTemp = -1.0;
															// The raw value is in Fahrenheit when the header
															// uses US units, and is converted to Celsius either
															// way.
															if (hrmhdHrmHeader.getBoolUsUnits())
															{
																doubleTemp = JWHGTUtil.convertTemperatureHrmFahrenheitToCelsius(intTempObj);
															}
															else
															{
																doubleTemp = JWHGTUtil.convertTemperatureHrmCelsiusToCelsius(intTempObj);
															}
															
															// set Temperature in record
															lrntmLapTimeRecord.setDoubleTemperatureValue(doubleTemp);
															
															// One non-zero raw temperature on any lap turns the
															// header's temperature flag on for the whole file. A
															// zero never turns it off.
															if (intTempObj.intValue() != 0)
															{
																if (!hrmhdHrmHeader.getBoolTemperatureValues())
																{
																	// set flag for temp to true
																	hrmhdHrmHeader.setBoolTemperatureValues(true);
																}
															}
															
															if (hrmhdHrmHeader.getBoolTemperatureValues())
															{
																String strTemperature = "    Temperature: " + JWHGTUtil.doubleToTemperatureString(lrntmLapTimeRecord.getDoubleTemperatureValue());
															}
														}
													}
												}
											}
										}
										else
										{
											// old mode: go straight to the remaining lines
											intIndexItems = 3;
										}
																				
										vecLapTimeRecords.add(lrntmLapTimeRecord);
									}
								}
							}

							// skip the remaining lines of this entry
							while (strLine != null && strLine.length() > 0 && intIndexItems < 5 && intIndex > 0 && intIndex < strIn.length()) 	
							{
								strLine = JWHGTUtil.readLine(strIn, intIndex, chNewLine, '"');
								intIndexItems++;
								strLine = strLine.trim();
								intIndex += strLine.length();
								
								chTemp = ' ';
								while (intIndex < strIn.length() && chTemp != chNewLine)
								{
									chTemp = strIn.charAt(intIndex++);
								}
							}
						}

						intCount++;
					}
							
					// "None" is shown when the section exists but holds no usable entry.
					if (vecLapTimeRecords == null || vecLapTimeRecords.size() == 0)
					{
						strLine = "None";
						
						if (!this.boolConsoleMode && this.jtextareaStatus != null)
						{
							this.jtextareaStatus.append(strLine + "\n");
						}
					}
							
					strLine = "\nTemperature Values: " + hrmhdHrmHeader.getBoolTemperatureValues();
					
					if (!this.boolConsoleMode && this.jtextareaStatus != null)
					{
						this.jtextareaStatus.append(strLine + "\n");
						this.jtextareaStatus.moveCaretPosition(this.jtextareaStatus.getText().length()-1);
					}
				}
						
				// set values parsed from IntTimes section
				hrmhdHrmHeader.setVecLapTimeRecords(vecLapTimeRecords);

			}
		}
						
		// return
		return boolSuccess;
	}
}
