/*
 * Renders a results map as tab-separated text: the "data" entry holds the row value objects and
 * the "columns" entry the field ids to output, in order. The text starts with the first row's
 * entity class name and a blank line, then a header of long field labels, then one line per row.
 * Enum values are translated, dates are formatted, and other values are stringified with tabs and
 * line breaks replaced by spaces. A null or empty data list gives an empty string.
 */
package com.talbero.cap.web.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.metafields.MetafieldPresentationUtils;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ValueObjectToTabSeparatedValue {
	
	public static String generateTSV(RequestContext inRequestContext, HashMap inResults) {

    MessageTranslator translator = inRequestContext.getMessageTranslator();
		
		StringBuffer buffer = new StringBuffer("");
		// Get the rows object
		List vaoItems = (List) inResults.get("data");
        // Get the columns object
        String[] rColumns = (String[]) inResults.get("columns");
        
        if(vaoItems !=null && vaoItems.size() >= 1){
        	//Most queries create identical ValueObjects in the same class
        	ValueObject vao = (ValueObject)vaoItems.get(0);
        	int colCount = rColumns.length;
	        // The title is set off by tabs and followed by an empty line before the header.
	        buffer.append ( "\t " + vao.getEntityClassName() + "\t\n\n");
            vao.getFieldIterator();
            ArrayList columns = new ArrayList();
            int colCnt = 0;
            // columns mirrors rColumns in order (colCnt always equals i), and is used to read each
            // row's values by field id.
            for (int i =0 ; i < colCount; i ++) {
				String colName = rColumns[i];
				columns.add(colCnt,colName);
				final MetafieldId metafieldId = MetafieldIdFactory.valueOf(colName);
				String label = MetafieldPresentationUtils.getFieldLongName(inRequestContext, metafieldId);

				// A missing label becomes an empty cell, so the header still has one cell per
				// column.
				if(label ==null){
					label ="";
				}
				// Every cell, the last included, ends with a tab, so each line carries a trailing
				// tab before its newline.
				buffer.append(label+"\t");
	            colCnt++;
            }
            buffer.append("\n");
            Iterator rowListIter = vaoItems.iterator();
            while(rowListIter.hasNext()){
            	ValueObject rowVao = (ValueObject)rowListIter.next();
            	for (int col =0;col <colCount ; col++ ) {
            		// A null value becomes a single space, which keeps the following cells in
            		// their columns.
            		if(rowVao.getFieldValue((String)columns.get(col))== null){
            		  buffer.append(" \t");
            		}
            		else{
            		  /*
                             * Try to humanize the values if possible - enum translations
                             * and dates
                             */
            		 // Check if it is an Atomixed Enum or not.
                     if (rowVao.getFieldValue((String)columns.get(col)) instanceof com.talbero.framework.util.AtomizedEnum) {
                       AtomizedEnum enumValue = (AtomizedEnum)rowVao.getFieldValue((String)columns.get(col));
                       // The enum is written as its translated description, looked up by its
                       // description property key.
                       String translatedValue = translator.getMessage(enumValue.getDescriptionPropertyKey());
                       buffer.append(translatedValue+"\t");
                     }
                     // Check if it is Date or not.
                     else if (rowVao.getFieldValue((String)columns.get(col)) instanceof Date) {
                       
                       Date currentDate = (Date)rowVao.getFieldValue((String)columns.get(col));
                       // Dates are written as month/day/year with the time of day dropped; a fresh
                       // formatter is made per cell.
                       SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                       buffer.append(format.format(currentDate)+"\t");
                       
                     }
                     else {
                       // Tabs and line breaks inside a value become spaces, so the value stays in its cell.
                       buffer.append(String.valueOf(rowVao.getFieldValue((String)columns.get(col))).replaceAll("[\t\r\n]", " ")+"\t");
                     }
            		}
            	}
                // Ends the row; rows keep the order of the data list.
                buffer.append("\n");

            }
        	
        }
		return buffer.toString();
	}

}
