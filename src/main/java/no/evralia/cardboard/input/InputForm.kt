/*
 * Holds named form values in the order the fields were first added, built through
 * InputFormBuilder.
 */
package no.evralia.cardboard.input

import java.io.Serializable

class InputForm private constructor(val formFields: Map<String, String?>) : Serializable {

    class InputFormBuilder {
        private val formFields: MutableMap<String, String?> = LinkedHashMap()
        fun addField(name: String, value: String?): InputFormBuilder {
            // Both null and "" are stored as null; adding a name again replaces its value but
            // keeps its first position.
            formFields[name] = if (value == null || value.isEmpty()) null else value
            return this
        }

        fun build(): InputForm {
            return InputForm(formFields)
        }
    }
}
