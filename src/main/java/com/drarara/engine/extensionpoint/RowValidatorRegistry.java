/*
 * Reads row validator declarations from the Eclipse extension registry under the rowValidator
 * extension point. It turns them into definitions, localized texts, metadata, setup data and new
 * validator instances. Every lookup by ID goes through getRowValidatorConfigurationElement, which
 * scans the point's configuration elements and returns the first valid one whose id attribute
 * matches. The class keeps no state: each call queries Platform.getExtensionRegistry() afresh, so
 * results follow the registry's current contents.
 */
package com.drarara.engine.extensionpoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.sql.DataSource;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class RowValidatorRegistry {
	/**
	 * Builds one definition per valid configuration element of each valid extension, tagged with
	 * that extension's unique identifier. Invalid extensions or elements are skipped, and a point
	 * that is itself invalid yields an empty list.
	 */
	public static List<IRowValidatorDef> getRowValidatorDefs() {
		ArrayList<IRowValidatorDef> ret = new ArrayList<>();

		// get connection to the extension registry
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = registry
				.getExtensionPoint("com.drarara.engine.extensionpoint.rowValidator");
		// A missing extension point is treated as a fatal setup error rather than as an empty
		// result.
		if (extensionPoint == null) {
			throw new RuntimeException(
					"Severe Error: no Extension point found with ID: "
							+ "com.drarara.engine.extensionpoint.rowValidator");
		}

		// for each extension
		if (extensionPoint.isValid()) {
			for (IExtension extension : extensionPoint.getExtensions()) {
				if (extension.isValid()) {
					String extensionID = extension.getUniqueIdentifier();
					// for each row validator
					for (IConfigurationElement element : extension
							.getConfigurationElements()) {
						if (element.isValid()) {
							// create a validator and add it to the collection
							ret.add(new RowValidatorDef(extensionID,
									element.getAttribute("id"),

									element.getAttribute("name"),
									element.getAttribute("class"),

									element.getAttribute("providerName"),
									element.getAttribute("icon")));
						}
					}
				}
			}
		}
		return ret;
	}

	public static IRowValidatorDef getRowValidatorDef(String pRowValidatorID)
			throws NoSuchRowValidatorException {
		IConfigurationElement element = getRowValidatorConfigurationElement(pRowValidatorID);

		// Unlike the list method, this reads the extension ID from the element's declaring
		// extension.
		return new RowValidatorDef(
				element.getDeclaringExtension().getUniqueIdentifier(),
				element.getAttribute("id"),

				element.getAttribute("name"),

				element.getAttribute("class"),

				element.getAttribute("providerName"),

				element.getAttribute("icon"));

	}

	public static String getDescription(String pRowValidatorID, Locale pLocale)
			throws NoSuchRowValidatorException {
		IConfigurationElement element = getRowValidatorConfigurationElement(pRowValidatorID);
		// The element was valid when it was looked up; this re-check reports it as missing if it
		// has since become invalid.
		if (element.isValid()) {
			IConfigurationElement[] descs = element.getChildren("description");
			if (descs.length > 0) {
				// Only the first description child counts. The locale is passed in its toString
				// form, for example en_US, so pLocale must not be null here.
				return descs[0].getValue(pLocale.toString());
			} else {
				return null;
			}

		} else {
			throw new NoSuchRowValidatorException(pRowValidatorID);
		}
	}

	public static String getLegalNotice(String pRowValidatorID, Locale pLocale)
			throws NoSuchRowValidatorException {
		IConfigurationElement element = getRowValidatorConfigurationElement(pRowValidatorID);
		if (element.isValid()) {
			IConfigurationElement[] legalNotices = element
					.getChildren("legalNotice");
			// Same rule as getDescription: the first legalNotice child is used, and null means
			// none is declared.
			if (legalNotices.length > 0) {
				return legalNotices[0].getValue(pLocale.toString());
			} else {
				return null;
			}
		} else {
			throw new NoSuchRowValidatorException(pRowValidatorID);
		}
	}

	public static IRowValidatorMetadata getRowValidatorMetadata(
			String pRowValidatorID, Locale pLocale)
			throws NoSuchRowValidatorException {
		IConfigurationElement element = getRowValidatorConfigurationElement(pRowValidatorID);
		if (element.isValid()) {
			RowValidatorMetadata metadata = new RowValidatorMetadata();
			// Parameters
			{
				IConfigurationElement[] parametersElements = element
						.getChildren("parameters");
				// Parameters are read only when the element has exactly one parameters child; zero
				// or several such children leave the parameter list empty without any error.
				if (parametersElements.length == 1) {
					IConfigurationElement[] paramElements = parametersElements[0]
							.getChildren("param");
					for (IConfigurationElement param : paramElements) {

						String name = param.getAttribute("name");
						FieldType type = FieldType.valueOf(param
								.getAttribute("type"));
						// A null locale reads the plain attribute; otherwise the locale-specific
						// variant of getAttribute is used with the locale's string form.
						String label = pLocale == null ? param
								.getAttribute("label") : param.getAttribute(
								"label", pLocale.toString());
						String shortDescription = pLocale == null ? param
								.getAttribute("shortDescription") : param
								.getAttribute("shortDescription",
										pLocale.toString());
						// Boolean.valueOf is true only for the text true in any letter case, so a
						// missing isMandatory or another value such as yes means not mandatory.
						Boolean mandatory = Boolean.valueOf(param
								.getAttribute("isMandatory"));

						metadata.addParameter(new Parameter(name, type, label,
								shortDescription, mandatory));

					}
				}
			}
			// inputFields
			{
				IConfigurationElement[] inputFieldElements = element
						.getChildren("inputFields");
				// The same exactly-one rule as for parameters applies to inputFields.
				if (inputFieldElements.length == 1) {
					IConfigurationElement[] fieldElements = inputFieldElements[0]
							.getChildren("field");
					for (IConfigurationElement field : fieldElements) {
						String name = field.getAttribute("name");
						FieldType type = FieldType.valueOf(field
								.getAttribute("type"));
						String label = pLocale == null ? field
								.getAttribute("label") : field.getAttribute(
								"label", pLocale.toString());
						String shortDescription = pLocale == null ? field
								.getAttribute("shortDescription") : field
								.getAttribute("shortDescription",
										pLocale.toString());
						Boolean mandatory = Boolean.valueOf(field
								.getAttribute("isMandatory"));

						metadata.addInputField(new Field(name, type, label,
								shortDescription, mandatory));
					}
				}
			}

			return metadata;
		} else {
			throw new NoSuchRowValidatorException(pRowValidatorID);
		}

	}

	private static IConfigurationElement getRowValidatorConfigurationElement(
			String pRowValidatorID) throws NoSuchRowValidatorException {
		if (pRowValidatorID == null) {
			throw new RuntimeException("RwoValidatorID cannot be null.");
		}

		// get connection to the extension registry
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = registry
				.getExtensionPoint("com.drarara.engine.extensionpoint.rowValidator");
		if (extensionPoint == null) {
			throw new RuntimeException(
					"Severe Error: no Extension point found with ID: "
							+ "com.drarara.engine.extensionpoint.rowValidator");
		}

		// for each extension
		if (extensionPoint.isValid()) {
			// Iterates the configuration elements of all extensions of the point at once. When two
			// valid elements share an id, the first one in registry order is returned.
			for (IConfigurationElement element : extensionPoint
					.getConfigurationElements()) {
				if (element.isValid()) {
					// check if we found the validator.
					if (pRowValidatorID.equals(element.getAttribute("id"))) {
						return element;
					}
				}
			}
		}
		// Reached when the point is invalid or when no valid element carries the ID.
		throw new NoSuchRowValidatorException(pRowValidatorID);
	}

	public static IRowValidator getNewRowValidatorInstance(String pRowValidatorID) {
		Object rowValidatorInstance;
		IConfigurationElement configElem = getRowValidatorConfigurationElement(pRowValidatorID);

		try {
			// Instantiates the class named in the class attribute. The result is type-checked
			// below because the declaration may name any class.
			rowValidatorInstance = configElem.createExecutableExtension("class");
		} catch (CoreException e) {
			// A CoreException from instantiation is wrapped so that callers need not handle it.
			throw new RuntimeException(e);
		}
		if (rowValidatorInstance instanceof IRowValidator) {
			return (IRowValidator) rowValidatorInstance;
		} else {
			throw new RuntimeException(
					"class is not an instance of IRowValidator");
		}
	}

	public static IRowValidatorSetupInfo getRowValidatorSetupInfo(
			String rowValidatorID, DataSource targetDataSource) {
		// Only the input fields' names are recorded, as mapped input fields; the parameter map
		// stays empty for the caller to fill with addParameter.
		IConfigurationElement element = getRowValidatorConfigurationElement(rowValidatorID);
		if (element.isValid()) {
			RowValidatorSetupInfoImpl impl = new RowValidatorSetupInfoImpl(
					targetDataSource);
			// inputFields
			{
				IConfigurationElement[] inputFieldElements = element
						.getChildren("inputFields");
				if (inputFieldElements.length == 1) {
					IConfigurationElement[] fieldElements = inputFieldElements[0]
							.getChildren("field");
					for (IConfigurationElement field : fieldElements) {
						String name = field.getAttribute("name");
						impl.addMappedInputFields(name);
					}
				}
			}
			return impl;
		} else {
			throw new NoSuchRowValidatorException(rowValidatorID);
		}
	}

}
