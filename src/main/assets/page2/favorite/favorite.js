/* My favourites (FavoriteActivity): the list of one object type, with an edit mode that removes entries. */
var Favorite = {
	items: [],
	editing: false,
	/** type: "WeiBo" or "Bbs" */
	load: function (type) {
		Favorite.type = type;
		Bridge.post("Common/Favorite/GetFavoriteList", { coObjectType: type, pageIndex: 1, pageSize: 100 }, function (value, error) {
			Favorite.items = value || [];
			Favorite.show(error);
		});
	},
	show: function (error) {
		Bridge.list("list", Favorite.items, function (r) {
			var text = Favorite.type == "Bbs" ? "<b>" + Bridge.esc(r.Title) + "</b><br>" + Bridge.esc(r.Summary) : Bridge.esc(r.Content);
			return "<div class='row'><p onclick=\"Favorite.open('" + r.Id + "')\">" + text + "<br><small>" + Bridge.esc(r.CreatorName) + " " + Bridge.esc(r.CreateDateString) + "</small></p>"
				+ (Favorite.editing ? "<button onclick=\"Favorite.remove('" + r.Id + "')\">Remove</button>" : "") + "</div><hr>";
		}, error);
		phone.setRightTopStatus(String(Favorite.editing), String(Favorite.items.length > 0));
	},
	open: function (id) {
		if (Favorite.editing) return;
		var r = Favorite.items.filter(function (x) { return x.Id == id; })[0];
		phone.stepToDetail(id, Favorite.type == "Bbs" ? (r && r.IsSecret ? "pwd" : "Bbs") : "Weibo");
	},
	remove: function (id) {
		// SetFavorite adds; isFavorite=false takes the entry off
		Bridge.post("Common/Favorite/SetFavorite", { id: id, coObjectType: Favorite.type, isFavorite: "false" }, function (value, error) {
			if (error) return phone.toast(error.message);
			Favorite.items = Favorite.items.filter(function (x) { return x.Id != id; });
			if (!Favorite.items.length) Favorite.editing = false;
			Favorite.show();
		});
	}
};
/* called by the screen's edit button */
function editList() {
	Favorite.editing = true;
	Favorite.show();
}
function complete() {
	Favorite.editing = false;
	Favorite.show();
}
