/*
 * Stores input field definitions through a greenDAO DAO, converting between the DB entity and
 * InputFieldDefinition, grouped by usage category stored as its ordinal. saveAll derives ids from
 * category and list position and uses insert-or-replace, so saving a category again overwrites
 * rows at the same positions. Rows past the new list's length stay unless deleteAllByCategory runs
 * first. Only fieldName, fieldValue, inputHint, inputFieldType, required and category are copied
 * both ways; parkingServiceId is written but never read back.
 */
package no.evralia.cardboard.input.field

import no.evralia.cardboard.db.DBInputFieldDefinition
import no.evralia.cardboard.db.DBInputFieldDefinitionDao
import no.evralia.cardboard.db.GreenDaoSessionProvider
import no.evralia.cardboard.input.InputFieldUsageCategory
import org.greenrobot.greendao.query.WhereCondition

class InputFieldDefinitionStore() {
    /**
     * The session is fetched at construction, so GreenDaoSessionProvider must be ready before this
     * class is created.
     */
    private val dao: DBInputFieldDefinitionDao =
        GreenDaoSessionProvider.getSession().dbInputFieldDefinitionDao

    fun getAllByCategory(category: InputFieldUsageCategory): List<InputFieldDefinition> {
        val domainInputFields: MutableList<InputFieldDefinition> = ArrayList()
        // orEmpty turns a null query result into an empty list, so a category with no rows yields
        // an empty result.
        for (dbInputField: DBInputFieldDefinition in dao.queryBuilder()
            .where(inputFieldUsageCategoryEquals(category)).list().orEmpty()
        ) {
            domainInputFields.add(toDomainInputField(dbInputField))
        }
        return domainInputFields
    }

    fun deleteAll() {
        dao.deleteAll()
    }

    fun deleteAllByCategory(category: InputFieldUsageCategory) {
        // Queries the category's rows and deletes them in one transaction.
        dao.deleteInTx(dao.queryBuilder().where(inputFieldUsageCategoryEquals(category)).list())
    }

    private fun inputFieldUsageCategoryEquals(category: InputFieldUsageCategory): WhereCondition? {
        // Matching is by ordinal, so reordering the enum's constants would make stored rows match
        // a different category.
        return DBInputFieldDefinitionDao.Properties.InputFieldUsageCategory.eq(category.ordinal)
    }

    fun saveAll(
        domainInputFields: List<InputFieldDefinition>?,
        parkingServiceId: String?,
        category: InputFieldUsageCategory
    ) {
        val dbInputFields: MutableList<DBInputFieldDefinition> = ArrayList()
        // A null list inserts nothing.
        domainInputFields?.forEachIndexed() { index, inputFieldDefinition ->
            dbInputFields.add(
                toDbInputField(
                    index,
                    inputFieldDefinition, parkingServiceId,
                    category
                )
            )
        }
        dao.insertOrReplaceInTx(dbInputFields)
    }

    private fun toDomainInputField(dbInputField: DBInputFieldDefinition): InputFieldDefinition {
        val inputField = InputFieldDefinition()
        inputField.fieldName = dbInputField.fieldName
        inputField.fieldValue = dbInputField.fieldValue
        inputField.inputHint = dbInputField.inputHint
        inputField.inputFieldType = dbInputField.inputFieldType
        inputField.inputFieldUsageCategory = dbInputField.inputFieldUsageCategory
        inputField.required = dbInputField.required
        return inputField
    }

    private fun toDbInputField(
        index: Int,
        inputField: InputFieldDefinition,
        parkingServiceId: String?, category: InputFieldUsageCategory
    ): DBInputFieldDefinition {
        val dbInputField = DBInputFieldDefinition()
        dbInputField.parkingServiceId = parkingServiceId
        dbInputField.inputHint = inputField.inputHint
        dbInputField.fieldName = inputField.fieldName
        dbInputField.fieldValue = inputField.fieldValue
        dbInputField.required = inputField.required
        dbInputField.inputFieldType = inputField.inputFieldType
        // Uses the category argument rather than the field's own category, so rows read back by
        // that category match what was passed to saveAll.
        dbInputField.inputFieldUsageCategory = category
        dbInputField.id = getId(index, category)
        return dbInputField
    }

    // Each category gets its own block of ids, offset by the position within the list
    private fun getId(index: Int, category: InputFieldUsageCategory): Long {
        // Ordinal 0 with index 3 gives 103, and ordinal 1 with index 0 gives 200. Ids stay
        // distinct between categories only while each list has fewer than 100 entries: ordinal 0
        // with index 100 also gives 200.
        return (100 * (category.ordinal + 1) + index).toLong()
    }
}
