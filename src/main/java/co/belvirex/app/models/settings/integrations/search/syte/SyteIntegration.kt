/*
 * An Integration subtype that adds no fields of its own.
 */
package co.belvirex.app.models.settings.integrations.search.syte

import co.belvirex.app.models.settings.integrations.Integration

class SyteIntegration : Integration()
