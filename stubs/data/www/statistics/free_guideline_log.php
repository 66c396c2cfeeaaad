<set>1</set>
