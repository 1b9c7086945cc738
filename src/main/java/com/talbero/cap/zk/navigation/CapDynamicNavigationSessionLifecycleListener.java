/*
 * After the navigation tree is parsed, this listener adds one menu node for each configured gate
 * stage under the CAP gate menu. It fetches the gate menus through a business request; if the
 * request fails or returns no menus, a message is shown and no nodes are added. The first node
 * goes after the truck visit appointments node, and each later node is anchored after the one
 * added before it, so nodes appear in the order the gates and stages are returned. Each node holds
 * a command factory that builds the configurable gate form command only when the node asks for it.
 */
package com.talbero.cap.zk.navigation;

import com.talbero.cap.zk.server.application.navigation.CapNavigationNodes;
import com.talbero.framework.FrameworkLabelPropertyKeys;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.ICommand;
import com.talbero.framework.presentation.navigation.AbstractSessionLifeCycleListener;
import com.talbero.framework.presentation.navigation.CustomNodeUtils;
import com.talbero.framework.ulc.server.application.navigation.AnchorEnum;
import com.talbero.framework.ulc.server.application.navigation.DynamicNavigationTemplate;
import com.talbero.framework.ulc.server.application.navigation.ICommandFactory;
import com.talbero.framework.ulc.server.application.navigation.IDynamicNavigationTemplate;
import com.talbero.framework.ulc.server.application.navigation.IMutableNavigationTreeProvider;
import com.talbero.framework.ulc.server.application.navigation.NavigationId;
import com.talbero.framework.ulc.server.application.navigation.NavigationLevel;
import com.talbero.framework.ulc.server.application.view.message.MessageDialog;
import com.talbero.framework.util.MetafieldUserMessageImp;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.zk.server.context.ZkRequestContextFactory;
import com.talbero.road.RoadField;
import com.talbero.road.RoadPropertyKeys;
import com.talbero.road.business.atoms.GateStageTypeEnum;
import com.talbero.road.presentation.command.ConfigurableGateFormCommand;
import com.talbero.security.authorization.IDecisionManager;
import com.talbero.security.license.feature.FeatureIdFactory;
import com.talbero.security.license.feature.IFeatureId;

import org.jetbrains.annotations.Nullable;

public class CapDynamicNavigationSessionLifecycleListener extends AbstractSessionLifeCycleListener {
	private String _gateId;
	private static final String TROUBLE = "TROUBLE";
	/**
	 * Prefix of every stage node id; gate config "std" with stage "ingate" gives
	 * "GateConfigStage.STD.INGATE".
	 */
	private static final String GATESTAGE = "GateConfigStage.";
	private static final String TROUBLETRAN = "Trouble Transactions";

	/**
	 * Returns without changes when the tree has no root or no CAP_MID_GATE node, because there is
	 * nothing to anchor the gate nodes to.
	 */
	public void navigationTreeParsed() {
		IMutableNavigationTreeProvider navigationTreeProvider = CustomNodeUtils.getCurrentNavigationTreeProvider();
		if (navigationTreeProvider.getRoot() == null || navigationTreeProvider.getRoot().find(CapNavigationNodes.CAP_MID_GATE) == null) {
			return;
		}
		ValueObject[] gateMenus = getValidGateMenuIdVisibleInCapForFcy();
		if (gateMenus == null) {//Note : any error has already been displayed, so return from here w/o further processing.
			return;
		}

		// Anchor for the first gate's nodes; each loop pass moves it to the last node that gate
		// added.
		NavigationId previous = CapNavigationNodes.CapTruckVisitAppointments;

		for (int i = 0; i < gateMenus.length; i++) {
			ValueObject gateObject = gateMenus[i];

			// Returns the same anchor it was given when the gate object is null or has no stages.
			NavigationId lastNode = attachGateMenuNodes(navigationTreeProvider, gateObject, previous);

			//Add a separator after the previous node if this gate added nodes the user may see
			IDecisionManager accessDecisionManager = (IDecisionManager) PortalApplicationContext.getBean
				("roleDecisionManager");
			// The permission check is made on the gate's last node, using the
			// "roleDecisionManager" bean and the current ZK user context.
			boolean isNodeAllowed = accessDecisionManager.isAllowed(ZkRequestContextFactory.currentZkRequestContext().getUserContext(), lastNode, null);
			// lastNode equals previous only when this gate added no nodes, so an empty gate never
			// gets a separator.
			if (isNodeAllowed && !lastNode.equals(previous)) {
				// The loop index keeps separator ids unique, so the third gate (i = 2) gives
				// "CAP__DYNAMIC_NAV_SEPARATOR_AFTER_2".
				NavigationId separator = NavigationId.getInstance("CAP__DYNAMIC_NAV_SEPARATOR_AFTER_" + i);
				IDynamicNavigationTemplate dynaSeparatorNode = new DynamicNavigationTemplate(separator, "separator",
					null, null, null, NavigationLevel.SEPARATOR, null, null);
				navigationTreeProvider.addNavigation(dynaSeparatorNode, CapNavigationNodes.CAP_MID_GATE, AnchorEnum.AFTER, previous);
			}

			previous = lastNode;
		}

	}

	/**
	 * Expects GATE_CONFIG_STAGES to hold a non-null array; each stage must also have non-null
	 * stage id, config id and stage type, or upper-casing and getKey throw.
	 */
	private NavigationId attachGateMenuNodes(IMutableNavigationTreeProvider inMutableTreeProvider, ValueObject inGateObj, NavigationId inPrevious) {
		if (inGateObj != null) {
			ValueObject[] gateStageObjs = (ValueObject[]) inGateObj.getFieldValue(RoadField.GATE_CONFIG_STAGES);
			for (int i = 0; i < gateStageObjs.length; i++) {
				String stageId = (String) gateStageObjs[i].getFieldValue(RoadField.STAGE_ID);
				String gateId = (String) gateStageObjs[i].getFieldValue(RoadField.GATE_ID);
				String gateStageId = (String) gateStageObjs[i].getFieldValue(RoadField.STAGE_GATE_CONFIG);
				String stageMenuId = GATESTAGE + gateStageId.toUpperCase() + "." + stageId.toUpperCase();
				// The label puts the gate id before the stage menu id, so gate "G1" with menu id
				// "Ingate" shows "G1: Ingate".
				String stageMenuText = gateId + ": " + (String) gateStageObjs[i].getFieldValue(RoadField.STAGE_MENU_ID);

				//Node specific properties
				GateStageTypeEnum stageType = (GateStageTypeEnum) gateStageObjs[i].getFieldValue(RoadField.STAGE_TYPE);
				String stageTypeStr = stageType.getKey();

				// Reassigning inPrevious chains the stages, so each stage lands after the one
				// before it; the form id is the same for every stage.
				inPrevious = attachNode(inMutableTreeProvider, stageMenuId, stageMenuText, inPrevious, stageId, gateId, "FORM_TRUCK_VISIT", stageTypeStr);
				_gateId = gateId;
			}
		}

		return inPrevious;
	}


	/**
	 * Returns the new node's id so callers can anchor the next node or separator after it.
	 */
	private NavigationId attachNode(IMutableNavigationTreeProvider inMutableTreeProvider, final String strNodeId, String presentation, NavigationId inPrevious, final String inStageId, final String inGateId, final String inFormId, final String inStageType) {
		NavigationId id = NavigationId.getInstance(strNodeId);
		ICommandFactory commandFactory = createCommandFactory(inGateId, inStageId, inFormId, inStageType, presentation);

		IDynamicNavigationTemplate dynaNode = new DynamicNavigationTemplate(id, presentation, null, null, null,
			NavigationLevel.FUNCTIONAL_SUB_MODULE, null, commandFactory);
		// Every dynamic node is a functional sub-module under CAP_MID_GATE, inserted after
		// inPrevious.
		inMutableTreeProvider.addNavigation(dynaNode, CapNavigationNodes.CAP_MID_GATE, AnchorEnum.AFTER, inPrevious);
		return id;
	}

	/**
	 * Creates a command factory that opens the configurable gate form for the given gate stage.
	 *
	 * @param inGateId
	 * @param inStageId
	 * @param inFormId
	 * @param inStageType
	 * @param inNodeText
	 * @return CommandFactory
	 */
	private ICommandFactory createCommandFactory(final String inGateId, final String inStageId, final String inFormId, final String inStageType, final String inNodeText) {

		// A new command is taken from the "capGateFormCommand" bean each time createCommand runs.
		// Its arguments are passed in the order form id, gate id, stage id, node text, stage type.
		return new ICommandFactory() {
			public ICommand createCommand() {
				ConfigurableGateFormCommand gateCmd = (ConfigurableGateFormCommand) CapDynamicNavigationSessionLifecycleListener.this.getRequestContext().getListableBeanFactory().getBean("capGateFormCommand", new Object[]{inFormId, inGateId, inStageId, inNodeText, inStageType});
				return gateCmd;
			}
		};
	}

	/**
	 * Returns null after a message has been shown, either because the request reported severe
	 * messages or because no "DynaMenus" value came back.
	 */
	@Nullable
	private ValueObject[] getValidGateMenuIdVisibleInCapForFcy() {
		ValueObject[] gateMenuIds = null;

		BizRequest req = new BizRequest(ZkRequestContextFactory.currentZkRequestContext().getUserContext());
		CrudOperation crud = new CrudOperation(null, 5, "Gate", null, null);
		req.addCrudOperation(crud);

		// Sends the request under the name "rodGetValidGateMenuIdVisibleInCapForFcy", carrying the
		// single "Gate" CRUD operation built above.
		BizResponse response = CrudDelegate.executeBizRequest(req, "rodGetValidGateMenuIdVisibleInCapForFcy");
		// When this returns true the error has already been shown to the user, so the method
		// returns null.
		if (FrameworkPresentationUtils.displayMessagesIfNeeded(response, MessageLevel.SEVERE,
			RoadPropertyKeys.GATE__ERROR_OBTAINING_MENU_IDS, FrameworkLabelPropertyKeys.LABEL_FRAME_ERROR)) {
			return gateMenuIds;
		}

		if (response.getValueObject("DynaMenus") == null) {
			MessageDialog.showMessageDialog(new MetafieldUserMessageImp(RoadPropertyKeys.GATE__NO_MENU_IDS, null, null),
				RoadPropertyKeys.GATE__NO_MENU_IDS, RoadPropertyKeys.GATE__NO_MENU_IDS);
		} else {
			// Takes the stage list from the "DynaGateStages" field; if that field is null, the
			// caller sees null and adds no nodes.
			gateMenuIds = (ValueObject[]) response.getValueObject("DynaMenus").getFieldValue(MetafieldIdFactory.valueOf("DynaGateStages"));
		}
		return gateMenuIds;
	}


	/**
	 * Gate feature id
	 */

	public static final IFeatureId GATE_ID = FeatureIdFactory.valueOf("GATE");
}
