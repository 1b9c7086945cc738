package com.talbero.cap.business.util;

import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Utility for handing biz exception-chains
 *
 */
public class CapBizUtil {
    /**
     * Reads the collector from the bound TransactionParms, so every helper here adds to and checks
     * the same collector for the current transaction.
     */
    public static MessageCollector getMessageCollector(){
        TransactionParms parms = TransactionParms.getBoundParms();
        return parms.getMessageCollector();
    }

    /**
     * Append the passed-in BizViolation and its causes to the MessageCollector.
     * Append with same severity as the BizViolations'.
     *
     * @param inBizViolation
     */
    public static void appendExceptionChain(BizViolation inBizViolation){

        MessageCollector collector = getMessageCollector();
        // The iterator yields the violation itself and then its causes; each is appended as its
        // own message with its own severity, key and parameters.
        Iterator it = inBizViolation.iterator();
        while(it.hasNext()){
            BizViolation e = (BizViolation)it.next();
            collector.appendMessage(e.getSeverity(),e.getMessageKey(),null,e.getParms());
        }
    }

    /**
     * append the passed-in BizViolation and its causes to the MessageCollector with the passed severity
     *
     * @param inSeverity The severity to user for all the included messages
     * @param inBizViolation BizViolation chain to append
     */
    public static void appendExceptionChain(MessageLevel inSeverity, BizViolation inBizViolation){

        MessageCollector collector = getMessageCollector();
        // Every message in the chain takes inSeverity, whatever severity each violation carries.
        Iterator it = inBizViolation.iterator();
        while(it.hasNext()){
            BizViolation e = (BizViolation)it.next();
            collector.appendMessage(inSeverity,e.getMessageKey(),null,e.getParms());
        }
    }

    /**
     * Append the passed-in BizViolation and its causes to the MessageCollector.
     * Append all of them as warnings.
     *
     * @param inBizViolation
     */
    public static void appendExceptionChainAsWarnings(BizViolation inBizViolation){
        appendExceptionChain(MessageLevel.WARNING,inBizViolation);
    }
    /**
     * Same as the warnings variant, but each message in the chain is appended at INFO level.
     */
    public static void appendExceptionChainAsInfo(BizViolation inBizViolation){
        appendExceptionChain(MessageLevel.INFO,inBizViolation);
    }

    /**
     * Get local dateTime stamp.
     */
    public static Date getDate() {
        // Returns the current instant; Calendar.getInstance uses the JVM default time zone and
        // locale, which the returned Date does not keep.
        Calendar cal = Calendar.getInstance();
        return cal.getTime();
    }

    /** Whether no SEVERE error has occurred */
    public static boolean haveNoSevereErrors(){
        MessageCollector collector = getMessageCollector();
        // Only SEVERE counts; warnings or info messages in the collector leave this true.
        return (! collector.containsMessageLevel(MessageLevel.SEVERE));
    }

    /** Whether any SEVERE error has occurred */
    public static boolean hasSevereErrorOccured(){
        MessageCollector collector = getMessageCollector();
        // Always the negation of haveNoSevereErrors.
        return (collector.containsMessageLevel(MessageLevel.SEVERE));
    }
}
