// Stands in for the QuickAction popup library's item-click listener under its short generated
// name (c.a.a.f); QuickActionPopup calls it with the tapped row and that item's id.
package c.a.a;

public interface f {

    /** position: row tapped in the popup; actionId: id the QuickActionItem was built with */
    void a(int position, int actionId);
}
