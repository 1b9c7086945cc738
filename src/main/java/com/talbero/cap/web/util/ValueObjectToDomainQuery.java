/*
 * Turns a saved query, held as a value object, into a DomainQuery for its entity: the saved
 * display fields become the query's fields, and the saved where string is parsed into field/value
 * pairs that become criteria. Non-date pairs become equality predicates at once, while date and
 * date-time pairs are parsed with the locale's date format and collected, then applied as a range
 * against the start and/or end date fields named by request parameters. getQueryPredicateForField
 * builds one predicate for a single field and value: equality for single-select LOV fields, a
 * prefix match for non-empty text fields, and null otherwise.
 */
package com.talbero.cap.web.util;

import com.talbero.cap.web.CapGuiMetafield;
import com.talbero.framework.SimpleSavedQueryField;
import com.talbero.framework.metafields.GuiWidgetEntry;
import com.talbero.framework.metafields.GuiWidgetSubtype;
import com.talbero.framework.metafields.GuiWidgetType;
import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.Disjunction;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.Predicate;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.presentation.metafields.MetafieldPresentationUtils;
import com.talbero.framework.query.common.DisplayFieldsPersister;
import com.talbero.framework.query.common.WhereClausePersister;
import com.talbero.framework.query.common.api.WhereClause;
import com.talbero.framework.query.common.impl.KeyValuesWhere;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.web.context.WebRequestContext;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ValueObjectToDomainQuery {

	private static final Logger LOGGER = Logger.getLogger(ValueObjectToDomainQuery.class);

	public static DomainQuery convert(WebRequestContext inContext, ValueObject inQueryVao) {
		final String entityName = (String) inQueryVao.getFieldValue(SimpleSavedQueryField.QUERY_ENTITY_NAME);

		DomainQuery domainQuery = QueryUtils.createDomainQuery(entityName);

		DisplayFieldsPersister dfp = new DisplayFieldsPersister();
		List displayFields = dfp.readFromString((String) inQueryVao.getFieldValue(SimpleSavedQueryField.QUERY_DISPLAY_FIELDS));

		domainQuery.addDqFields(displayFields);

		String whereString = (String) inQueryVao.getFieldValue(SimpleSavedQueryField.QUERY_WHERE);
		final WhereClausePersister wcp = new WhereClausePersister();
		final WhereClause wc = wcp.readFromString(whereString);
		// The cast requires the persisted where clause to be a KeyValuesWhere; any other
		// WhereClause implementation fails here with a ClassCastException.
		final KeyValuesWhere keyValuesWhere = (KeyValuesWhere) wc;
		final ValueObject whereVao = keyValuesWhere.getPairsAsValueObject();

		populateDqCriteria(inContext, whereVao, domainQuery);
		
		domainQuery.setFullLeftOuterJoin(true);

		return domainQuery;
	}
	
	private static void populateDqCriteria(WebRequestContext inContext, ValueObject inWhereVao, DomainQuery inOutDq) {
		// Collects the parsed date bounds, keyed by the field's aliases when it has any, otherwise
		// by its own id; if no pair is a date field it stays empty and the date step below is
		// skipped.
		ValueObject dateCriteriaVao = new ValueObject("");
		for (Iterator iterator = inWhereVao.getMetafieldIdIterator(); iterator.hasNext();) {
			final MetafieldId fieldId = (MetafieldId) iterator.next();
			final IMetafieldDictionary mfdi = inContext.getIMetafieldDictionary();
			final Metafield field = mfdi.findMetafield(fieldId);
			final GuiWidgetEntry guiWidget = field.getGuiWidget();
			// A field without a GUI widget is treated as a non-date field and gets an equality
			// predicate.
			if (guiWidget != null && 
					(GuiWidgetType.DATE_TIME.equals(guiWidget.getType()) || 
							GuiWidgetType.DATE.equals(guiWidget.getType()))) {
				final DateFormat format = MetafieldPresentationUtils.getDateFormat(guiWidget.getSubType(),
						inContext.getLocale());
				final String dateString = inWhereVao.getFieldString(fieldId);
				Date date = null;
				// A value that does not parse is logged and stored as null, so its key still
				// exists in the date criteria but contributes no bound.
				try {
					date = format.parse(dateString);
				} catch (ParseException e) {
					date = null;
					LOGGER.error("Date = " + dateString + " has to be in " + format + " format");
				}
		
        if (field.getAliases() != null) {
          dateCriteriaVao.setFieldValue(field.getAliases(), date);
        } else {
          dateCriteriaVao.setFieldValue(fieldId, date);
        }
			} else {
				// Each non-date pair becomes one equality predicate on its raw stored value, added
				// as the loop goes.
				inOutDq.addDqPredicate(PredicateFactory.eq(fieldId, inWhereVao.getFieldValue(fieldId)));
			}
		}
		if (dateCriteriaVao.getFieldCount() > 0) {
			// These request parameters carry the ids of the fields to compare against, not the
			// dates themselves; the dates come from the collected criteria.
			final String startDateField = inContext.getRequest().getParameter(CapGuiMetafield.WHERE_START_DATE.getFieldId());
			final MetafieldId startDateFieldId = MetafieldIdFactory.valueOf(startDateField);
			final String endDateField = inContext.getRequest().getParameter(CapGuiMetafield.WHERE_END_DATE.getFieldId());
			final MetafieldId endDateFieldId = MetafieldIdFactory.valueOf(endDateField);
			// Without either field id, the collected dates are dropped and no date predicate is
			// added.
			if (startDateFieldId != null || endDateFieldId != null) {
				applyDateCriteria(startDateFieldId, endDateFieldId, dateCriteriaVao, inOutDq);
			}
		}
	}
	
	/**
	 * With both field ids, a row matches when either its start field or its end field falls in the
	 * range: with both bounds S and E it is (start between S and E) or (end between S and E); with
	 * only S it is (start >= S) or (end >= S); with only E, (start <= E) or (end <= E).
	 */
	private static void applyDateCriteria(MetafieldId inStartDateFieldId, MetafieldId inEndDateFieldId, ValueObject inCriteriaVao, DomainQuery inOutDq) {
		if (inStartDateFieldId != null && inEndDateFieldId != null) {
			final Disjunction disjunction = PredicateFactory.disjunction();
			if (inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_START_DATE) != null && inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_END_DATE) != null) {
				disjunction.add(PredicateFactory.between(inStartDateFieldId, inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_START_DATE), inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_END_DATE)));
				disjunction.add(PredicateFactory.between(inEndDateFieldId, inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_START_DATE), inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_END_DATE)));
			} else if (inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_START_DATE) != null) {
				disjunction.add(PredicateFactory.ge(inStartDateFieldId, inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_START_DATE)));
				disjunction.add(PredicateFactory.ge(inEndDateFieldId, inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_START_DATE)));
			} else if (inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_END_DATE) != null) {
				disjunction.add(PredicateFactory.le(inStartDateFieldId, inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_END_DATE)));
				disjunction.add(PredicateFactory.le(inEndDateFieldId, inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_END_DATE)));
			}
			inOutDq.addDqPredicate(disjunction);
		} else if (inStartDateFieldId != null) {
			applyDateCriteria(inStartDateFieldId, inCriteriaVao, inOutDq);
		} else if (inEndDateFieldId != null) {
			applyDateCriteria(inEndDateFieldId, inCriteriaVao, inOutDq);
		}
	}
	
	/**
	 * One date field gets between when both bounds are set, >= with only a start bound, <= with
	 * only an end bound, and no predicate when neither is set.
	 */
	private static void applyDateCriteria(MetafieldId inDateFieldId, ValueObject inCriteriaVao, DomainQuery inOutDq) {
		if (inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_START_DATE) != null && inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_END_DATE) != null) {
			inOutDq.addDqPredicate(PredicateFactory.between(inDateFieldId, inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_START_DATE), inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_END_DATE)));
		} else if (inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_START_DATE) != null) {
			inOutDq.addDqPredicate(PredicateFactory.ge(inDateFieldId, inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_START_DATE)));
		} else if (inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_END_DATE) != null) {
			inOutDq.addDqPredicate(PredicateFactory.le(inDateFieldId, inCriteriaVao.getFieldDate(CapGuiMetafield.WHERE_END_DATE)));
		}
	}

	/**
	 * Looks up the metafield for the id in the request's dictionary and picks the predicate from
	 * its widget type and subtype.
	 */
	public static PredicateIntf getQueryPredicateForField(WebRequestContext inContext, String inFieldId, String inValue) {
		PredicateIntf outPredicate = null;

		IMetafieldDictionary mfdi = inContext.getIMetafieldDictionary();
		MetafieldId metafieldId = MetafieldIdFactory.valueOf(inFieldId);
		Metafield metafield = mfdi.findMetafield(metafieldId);
		GuiWidgetEntry guiWidget = metafield.getGuiWidget();

		GuiWidgetType widgetType = null;
		GuiWidgetSubtype widgetSubtype = null;
		if (guiWidget != null) {
			widgetType = guiWidget.getType();
			widgetSubtype = metafield.getGuiWidget().getSubType();
		}

		// widgetType stays null when the field has no widget, so such fields fall through to the error
		// branch.
		if (GuiWidgetType.LOV.equals(widgetType) && (!GuiWidgetSubtype.LOV_MULTI_ASSIGNMENT.equals(widgetSubtype))) {
			// A single-select LOV field matches the value exactly, even when the value is empty;
			// multi-assignment LOVs fall to the error branch.
			outPredicate = Predicate.eq(inFieldId, inValue);
		} else if (GuiWidgetType.TEXT.equals(widgetType) && StringUtils.isNotEmpty(inValue)) {
			// Match against the beginning of the value.
			outPredicate = Predicate.like(inFieldId, 
											com.talbero.framework.query.presentation.QueryUtils.convertToAnsiWildCards(inValue) + '%' );
		} else {
			// Every other combination, including a text field with an empty value, is logged and
			// returns null, so callers must handle a null predicate.
			LOGGER.error("retrieveValueObjectsForCriteria:" + inFieldId + " type not supported yet");
		}

		return outPredicate;
	}

}
