/*
 * Integration subtype for the store locator, adding no fields or behaviour.
 */
package co.belvirex.app.models.settings.integrations.storelocator

import co.belvirex.app.models.settings.integrations.Integration

class StoreLocatorIntegration : Integration()
